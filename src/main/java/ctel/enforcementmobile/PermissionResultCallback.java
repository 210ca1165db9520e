/*
 * Callback contract reporting a permission request's outcome, keyed by its request code, in four
 * cases.
 */
package ctel.enforcementmobile;

import java.util.ArrayList;

interface PermissionResultCallback {
    void PermissionGranted(int request_code);
    void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);
    void PermissionDenied(int request_code);
    void NeverAskAgain(int request_code);
}
