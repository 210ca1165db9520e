package ctel.enforcementmobile;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks a set of permissions for the activity it was made with, which must implement
 * PermissionResultCallback. The missing ones are asked for once per instance; the system's answer
 * is not forwarded here, so the caller checks again (e.g. in onResume) and each later check reports
 * the state as it then stands.
 */
public class PermissionUtils {

    private final Activity current_activity;
    private final PermissionResultCallback permissionResultCallback;
    private boolean requested = false;

    public PermissionUtils(Context context) {
        this.current_activity = (Activity) context;
        this.permissionResultCallback = (PermissionResultCallback) context;
    }

    /**
     * All granted: PermissionGranted. Otherwise the first time: one system request for the missing
     * ones. Later: NeverAskAgain when a missing one can no longer be asked for, else
     * PartialPermissionGranted with the granted ones, else PermissionDenied.
     * dialog_content is not shown.
     */
    public void check_permission(ArrayList<String> permissions, String dialog_content, int request_code) {
        ArrayList<String> granted_permissions = new ArrayList<>();
        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(current_activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted_permissions.add(permission);
            } else {
                listPermissionsNeeded.add(permission);
            }
        }

        if (listPermissionsNeeded.isEmpty()) {
            permissionResultCallback.PermissionGranted(request_code);
            return;
        }

        if (!requested) {
            requested = true;
            ActivityCompat.requestPermissions(current_activity,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), request_code);
            return;
        }

        for (String permission : listPermissionsNeeded) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(current_activity, permission)) {
                permissionResultCallback.NeverAskAgain(request_code);
                return;
            }
        }
        if (!granted_permissions.isEmpty()) {
            permissionResultCallback.PartialPermissionGranted(request_code, granted_permissions);
        } else {
            permissionResultCallback.PermissionDenied(request_code);
        }
    }
}
