/*
 * Stand-in for the outside permissions library, which no registry here serves: written from
 * MainActivity's calls, with only check().
 */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import permission.PermissionListener;

public class Permissions {
    /** The listener of the request that PermissionsActivity is asking for. */
    public static PermissionListener pending;

    /**
     * Calls listener.onGranted() at once when every permission is granted; otherwise asks for the
     * missing ones and calls it only when all of them were granted.
     */
    public static void check(Context context, String[] permissions, String rationale, Object options,
                             PermissionListener listener) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        pending = listener;
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putExtra("permissions", missing.toArray(new String[0]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
