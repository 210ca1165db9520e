/*
 * Keeps a static reference to the Application so code without a Context can reach it.
 */
package ctel.enforcementmobile

import android.app.Application

class MyApplication : Application() {

    init {
        instance = this

    }

    companion object {
        private var instance: MyApplication? = null

        fun applicationContext(): MyApplication {
            // Throws if called before the Application has been constructed, while instance is
            // still null.
            return instance as MyApplication
        }
    }

}
