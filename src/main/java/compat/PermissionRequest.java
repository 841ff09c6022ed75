/*
 * run() asks the PackageManager about each permission in array order and passes the results, with
 * the given request code, straight into the activity's callback on the calling thread. An empty
 * array still produces the callback, with an empty result array.
 */
package compat;

import android.app.Activity;

/**
 * Below API 23 permissions are granted at install time: hands each permission's current state to
 * the activity's onRequestPermissionsResult.
 */
public class PermissionRequest implements Runnable {
    public final String[] permissions;
    public final Activity activity;
    public final int requestCode;

    public PermissionRequest(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        int[] grantResults = new int[permissions.length];
        for (int index = 0; index < permissions.length; index++) {
            // Each entry is PERMISSION_GRANTED or PERMISSION_DENIED, so index i answers
            // permissions[i].
            grantResults[index] = activity.getPackageManager().checkPermission(permissions[index], activity.getPackageName());
        }
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
