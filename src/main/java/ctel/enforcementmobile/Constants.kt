/*
 * Shared constants: a login key, the REST base URL and a signing key.
 */
package ctel.enforcementmobile

object Constants {
    //Global Constant
    val LOGIN = "LOGIN"
    const val BASE_URL = "http://10.10.10.75:8080/EnforcementApp/REST/"
    const val SIGN_KEY = "YOUR_SIGN_KEY"
}
