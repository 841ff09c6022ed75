/*
 * Drives MainActivity under Robolectric and checks the paths it opens. At start it must request
 * storage write and camera, and the album and edit buttons must start their screens only once
 * READ_MEDIA_IMAGES is granted. The start1 dialog offers gallery and camera: a gallery pick
 * arrives as a content URI, a camera shot as a file in the app's pictures dir shared through
 * FileProvider. Both must leave a decoded bitmap of the picture's real size in SharedBitmap and
 * start Frame_Activity. The camera test recreates the activity before the result arrives, so the
 * file path must survive recreation.
 */
package com.talretix.text.photo.frame.alphabet.fireletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;
import com.talretix.text.photo.frame.alphabet.fireletter.name.EditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import photo.editor.SharedBitmap;

/**
 * Installs RealGetBitmap for every test here, so decoded sizes are the pictures' own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.RealGetBitmap.class)
public class MainActivityTest {
    /** Robolectric's own shadow returns a blank 100x100 bitmap; run the real getBitmap instead. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Direct calls the framework's real method instead of this shadow, so the call does
            // not loop back here.
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // Cleared before the build so that a bitmap left by another test cannot pass the size
        // checks.
        SharedBitmap.INSTANCE.bitmap = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
        shadow.clearNextStartedActivities(); // the platform permission request from onCreate
    }

    @After
    public void tearDown() {
        SharedBitmap.INSTANCE.bitmap = null;
    }

    private ComponentName clickAndNext(int id) {
        activity.findViewById(id).performClick();
        Intent next = shadow.getNextStartedActivity();
        // Null when the click started nothing.
        return next == null ? null : next.getComponent();
    }

    private Dialog openSourceDialog() {
        // Granted before the click; the test then expects a dialog to be showing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.start1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void assertFrameOpened(int width, int height) {
        Bitmap bitmap = SharedBitmap.INSTANCE.bitmap;
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
        assertEquals(new ComponentName(activity, Frame_Activity.class),
                shadow.getNextStartedActivity().getComponent());
    }

    /** The intent started for result; also drops its entry from the plain started list. */
    private Intent nextForResult() {
        // Robolectric records a for-result start in both lists; dropping the plain entry keeps
        // later getNextStartedActivity checks, such as the null after a cancel, from seeing it.
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        return intent;
    }

    /**
     * Real encoded bytes of a chosen size let the decode show that it read this picture.
     */
    private static byte[] picture(int w, int h, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        return out.toByteArray();
    }

    @Test
    public void asksAtStartAndGatesAlbumAndEditOnMediaPermission() {
        // Order matters: the list must be write storage, then camera.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));

        ComponentName photos = new ComponentName(activity, My_Photo_Activity.class);
        ComponentName edit = new ComponentName(activity, EditActivity.class);
        // Before the grant the click starts something else or nothing; assertNotEquals also passes
        // on null.
        assertNotEquals(photos, clickAndNext(R.id.start2));
        assertNotEquals(edit, clickAndNext(R.id.edistart));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals(photos, clickAndNext(R.id.start2));
        assertEquals(edit, clickAndNext(R.id.edistart));
    }

    @Test
    public void galleryPickFramesThePictureUnlessCancelled() {
        openSourceDialog().findViewById(R.id.gallry).performClick();
        Intent pick = nextForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing and leaves SharedBitmap empty.
        assertNull(shadow.getNextStartedActivity());
        assertNull(SharedBitmap.INSTANCE.bitmap);

        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The resolver returns these PNG bytes for the URI; 7x5 differs from any default size.
        shadowOf(activity.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream(picture(7, 5, Bitmap.CompressFormat.PNG)));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertFrameOpened(7, 5);
    }

    @Test
    public void cameraCaptureFramesThePhotoWrittenToTheTempFile() throws Exception {
        openSourceDialog().findViewById(R.id.camre).performClick();
        File file = new File(activity.cameraImagePath);
        // The temp file already exists in the app's external pictures dir before the camera runs.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), file.getParentFile());
        assertTrue(file.exists());
        Intent capture = nextForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // "output" is the key where the camera writes its shot, and it must carry a URI from this
        // app's provider.
        Uri output = capture.getParcelableExtra("output");
        assertEquals("com.talretix.text.photo.frame.alphabet.fireletter.provider", output.getAuthority());

        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the 6x4 JPEG that the result handler must decode from the file.
            out.write(picture(6, 4, Bitmap.CompressFormat.JPEG));
        }
        // The system may recreate the home screen while the camera is in front.
        activity = controller.recreate().get();
        shadow = shadowOf(activity);
        // Recreation runs onCreate again, so its startup request is cleared again.
        shadow.clearNextStartedActivities();
        // No data intent: the picture must come from the file whose path the new instance kept.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertFrameOpened(6, 4);
    }
}
