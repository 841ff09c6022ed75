/*
 * Stand-in for the outside permissions library: the invisible screen that asks the platform for
 * the missing permissions and hands the answer to Permissions' listener.
 */
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import permission.PermissionListener;

public class PermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = Permissions.pending;
        Permissions.pending = null;
        finish();
        for (int result : grantResults) {
            // Denial calls nothing here; the library calls its handler's onDenied.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (listener != null && grantResults.length > 0) {
            listener.onGranted();
        }
    }
}
