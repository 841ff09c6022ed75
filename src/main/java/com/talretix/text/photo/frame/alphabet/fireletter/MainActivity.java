/*
 * Home screen that puts three buttons behind storage or media-image permission and sends a chosen
 * photo on to Frame_Activity. A picked gallery image or a camera shot is decoded into the shared
 * SharedBitmap holder before Frame_Activity starts. The camera path needs cameraImagePath, which
 * is set just before the camera launches, saved in onSaveInstanceState and restored in onCreate.
 * In onActivityResult, request code 1 marks a gallery pick and 2 a camera capture. onCreate also
 * asks for write-storage and camera permission, independent of any button.
 */
package com.talretix.text.photo.frame.alphabet.fireletter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talretix.text.photo.frame.alphabet.fireletter.name.EditActivity;
import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;
import com.nabinbhandari.android.permissions.Permissions;

import base.BaseActivity;
import version.VersionCheck;
import permission.PermissionListener;
import photo.editor.SharedBitmap;
import compat.PermissionRequest;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends BaseActivity {
    /**
     * Both buttons are looked up in onCreate and stay null until then; pickButton opens the
     * image-source dialog and albumButton opens My_Photo_Activity.
     */
    public ImageButton pickButton, albumButton;
    /**
     * Absolute path of the temp JPEG the camera writes into; set only in the camera click handler,
     * restored from the saved-state Bundle, and read when request code 2 returns.
     */
    public String cameraImagePath;

    /**
     * Requested on SDK 33 and above, where READ_MEDIA_IMAGES is used in place of the storage pair
     * below.
     */
    public String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES
    };
    /**
     * Requested on SDK levels below 33 before any of the three button actions may run.
     */
    public String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed picks never open the frame screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery result: the content URI in the returned Intent is decoded into a full bitmap and
        // handed over through the shared holder; a failed read shows a toast and stays on this
        // screen.
        if (requestCode == 1) {
            try {
                SharedBitmap.INSTANCE.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                startActivity(new Intent(this, Frame_Activity.class));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2) {
            // The camera writes to the temp file recorded before launch; onSaveInstanceState keeps
            // cameraImagePath if this activity is recreated while the camera is in front.
            SharedBitmap.INSTANCE.bitmap = BitmapFactory.decodeFile(cameraImagePath);
            startActivity(new Intent(this, Frame_Activity.class));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back; if no camera launch has happened yet, null
        // is stored.
        outState.putString("cameraImagePath", cameraImagePath);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bundle is non-null only when the activity is recreated, so a pending camera result
        // can still find its file.
        if (bundle != null) {
            cameraImagePath = bundle.getString("cameraImagePath");
        }
        setContentView(R.layout.activity_main);
        actionBarHelper().apply();

        pickButton = findViewById(R.id.start1);
        albumButton = findViewById(R.id.start2);

        ImageButton editButton = findViewById(R.id.edistart);
        // All three button listeners follow one pattern: choose the permission set by SDK level,
        // and start the action only from onGranted, so a denial leaves the screen unchanged.
        editButton.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < 33) {
                Permissions.check(MainActivity.this, storagePermissions, null, null, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(MainActivity.this, EditActivity.class));
                    }
                });
            } else {
                Permissions.check(MainActivity.this, mediaPermissions, null, null, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(MainActivity.this, EditActivity.class));
                    }
                });
            }
        });

        // Asked for on each creation, independent of any button press.
        String[] socialPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        // Indexes of the notification permission on versions that do not know it
        HashSet<Integer> skipped = new HashSet<>();
        // Checks every entry and records the indexes to drop; a null or empty entry throws and
        // aborts onCreate. Neither entry in this two-entry list is the notification permission, so
        // skipped stays empty here.
        for (int index = 0; index < socialPermissions.length; index++) {
            if (TextUtils.isEmpty(socialPermissions[index])) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + Arrays.toString(socialPermissions) + " must not contain null or empty values");
            }
            if (!VersionCheck.isAtLeastT() && TextUtils.equals(socialPermissions[index], "android.permission.POST_NOTIFICATIONS")) {
                skipped.add(index);
            }
        }
        // Example: a three-entry list with the notification permission at index 1 on a pre-T
        // device gives skippedCount 1 and a filtered array of length 2 holding entries 0 and 2;
        // with nothing skipped, filtered is the same array object.
        int skippedCount = skipped.size();
        String[] filtered;
        if (skippedCount > 0) {
            filtered = new String[socialPermissions.length - skippedCount];
        } else {
            filtered = socialPermissions;
        }
        // A labeled block, so that dropping every entry can exit with break and request nothing.
        request:
        {
            if (skippedCount > 0) {
                if (skippedCount == socialPermissions.length) {
                    break request;
                }
                int next = 0;
                for (int index = 0; index < socialPermissions.length; index++) {
                    if (!skipped.contains(index)) {
                        filtered[next] = socialPermissions[index];
                        next++;
                    }
                }
            }
            // On SDK 23 and later the framework request is made with the full list and code 1; its
            // answer arrives through onRequestPermissionsResult, not onActivityResult.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(socialPermissions, 1);
            } else {
                // Below 23 the filtered list is wrapped in a PermissionRequest and posted to the
                // main thread's queue, so it runs only after onCreate returns.
                new Handler(Looper.getMainLooper()).post(new PermissionRequest(filtered, this, 1));
            }
        }

        // Permission comes first, then the gallery-or-camera dialog.
        pickButton.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < 33) {
                Permissions.check(MainActivity.this, storagePermissions, null, null, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showImageSourceDialog(MainActivity.this);
                    }
                });
            } else {
                Permissions.check(MainActivity.this, mediaPermissions, null, null, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showImageSourceDialog(MainActivity.this);
                    }
                });
            }
        });

        albumButton.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < 33) {
                Permissions.check(MainActivity.this, storagePermissions, null, null, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(MainActivity.this, My_Photo_Activity.class));
                    }
                });
            } else {
                Permissions.check(MainActivity.this, mediaPermissions, null, null, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(MainActivity.this, My_Photo_Activity.class));
                    }
                });
            }
        });
    }

    /**
     * Builds a cancelable, title-less dialog on a transparent background with two choices. Each
     * choice dismisses the dialog before launching. Results come back to this activity's
     * onActivityResult because startActivityForResult is called on it, not on the activity
     * argument.
     */
    public void showImageSourceDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // The title is dropped before setContentView, as requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.bottom_sheet_dialog_layout);
        LinearLayout gallry = dialog.findViewById(R.id.gallry);
        LinearLayout camera = dialog.findViewById(R.id.camre);

        gallry.setOnClickListener(v -> {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            dialog.dismiss();
            startActivityForResult(intent, 1);
        });

        // A fresh temp file in the app's external Pictures directory receives the photo; its path
        // is stored before launch so request code 2 can decode it.
        camera.setOnClickListener(v -> {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
            File file = null;
            try {
                file = File.createTempFile("photo", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            } catch (IOException e) {
                e.printStackTrace();
            }
            cameraImagePath = file.getAbsolutePath();
            // Because putExtra with the same key replaces the value, the camera receives this
            // FileProvider URI in place of the earlier output extra. The authority string must
            // match the FileProvider authority configured for the app.
            intent.putExtra("output", FileProvider.getUriForFile(MainActivity.this, "com.talretix.text.photo.frame.alphabet.fireletter.provider", file));
            dialog.dismiss();
            startActivityForResult(intent, 2);
        });

        dialog.show();
        // Full width and wrapped height are applied after show so the
        // window exists.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
