/*
 * Robolectric tests that click through the frame list, the frame-style list, the album and the
 * share screen, then follow each started Intent into the next screen and check what it shows. A
 * picked or supplied photo travels between screens in the static SharedBitmap.INSTANCE.bitmap,
 * which reset() clears after every test so no bitmap leaks into the next one. The helpers idle the
 * main looper before looking up RecyclerView rows, because rows are only bound once queued layout
 * work has run. rebindFirst and savedBeforeAndroid10 are public static so EditActivityTest can
 * reuse them.
 */
package com.talretix.text.photo.frame.alphabet.fireletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;
import com.talretix.text.photo.frame.alphabet.fireletter.name.EditActivity;
import com.talretix.text.photo.frame.alphabet.fireletter.name.Frame_Styl_Activity;
import com.talretix.text.photo.frame.alphabet.fireletter.name.Image_share_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import photo.editor.SharedBitmap;

/**
 * NATIVE graphics makes bitmaps really encode, decode and compare pixels, which the PNG files and
 * sameAs checks below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @After
    public void reset() {
        SharedBitmap.INSTANCE.bitmap = null;
    }

    private static RecyclerView.ViewHolder holder(Activity a, int listId, int pos) {
        // Without idling first, the list has not laid out its rows yet and the lookup returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(pos);
        // Also fails when the position exists in the adapter but is not laid out on screen.
        assertNotNull(h);
        return h;
    }

    /** Binds the first row again after the others were made, as scrolling back or a change does. */
    public static void rebindFirst(RecyclerView list) {
        // With no item animator, notifyItemChanged rebinds the row in place instead of running a
        // change animation through a separate holder.
        list.setItemAnimator(null);
        list.getAdapter().notifyItemChanged(0);
        // One second of looper time lets the queued rebind and layout finish before the caller
        // reads the children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Saves as Android 9 does and returns what is in DCIM/<app_name> then. */
    public static File[] savedBeforeAndroid10(View save) {
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 28 sends the save click down its pre-Android-10 branch, which writes
        // a file into the DCIM folder.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            save.performClick();
        } finally {
            // Restored in finally so a failing click cannot leave later tests running with the
            // faked SDK level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                RuntimeEnvironment.getApplication().getString(R.string.app_name)).listFiles();
    }

    private static Intent clicked(Activity a, Class<?> target) {
        // getNextStartedActivity removes the Intent it returns, so each call checks a different
        // start; it returns null when nothing was started, and the next line then throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Bitmap shown(Activity a, int id) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void frameClickOpensEditorWithFrameAndPhoto() {
        Frame_Activity a = Robolectric.buildActivity(Frame_Activity.class).setup().get();
        // Row 2 is expected to carry R.drawable.frame15, as the extra "key" check on the next
        // lines confirms.
        holder(a, R.id.recyclerviewframe, 2).itemView.performClick();
        Intent i = clicked(a, Edit_Activity.class);
        assertEquals(R.drawable.frame15, i.getIntExtra("key", 0));

        // The bitmap is stored before Edit_Activity is built because the activity reads it during
        // setup; assertSame below expects that exact instance.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        SharedBitmap.INSTANCE.bitmap = photo;
        Edit_Activity e = Robolectric.buildActivity(Edit_Activity.class, i).setup().get();
        ImageView frame = e.findViewById(R.id.image_view1);
        assertEquals(R.drawable.frame15, shadowOf(frame.getDrawable()).getCreatedFromResId());
        assertSame(photo, shown(e, R.id.image_view5));
    }

    @Test
    public void frameStyleClickOpensNameEditor() {
        Frame_Styl_Activity a = Robolectric.buildActivity(Frame_Styl_Activity.class).setup().get();
        holder(a, R.id.recyclerviewframe, 2).itemView.findViewById(R.id.imageframe).performClick();
        assertEquals(R.drawable.frame15, clicked(a, EditActivity.class).getIntExtra("key", 0));

        RecyclerView list = a.findViewById(R.id.recyclerviewframe);
        // After the first row is rebound, the last attached child lies past position 2, so its
        // click checks that the key follows the row's own adapter position.
        rebindFirst(list);
        View last = list.getChildAt(list.getChildCount() - 1);
        last.findViewById(R.id.imageframe).performClick();
        int position = list.getChildAdapterPosition(last);
        assertTrue(position > 2);
        // For example, if the last child is at position 5, the extra must equal frames[5].
        assertEquals(Frame_Styl_Activity.frames[position], clicked(a, EditActivity.class).getIntExtra("key", 0));
    }

    @Test
    public void albumPictureIsShownAndShared() throws Exception {
        // The storage must be reported as mounted before the external directories below are used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case
        // too.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        int[] colors = {Color.RED, Color.BLUE};
        for (int k = 0; k < 2; k++) {
            // Widths 4 and 5 and the red and blue fills make the two PNGs decode differently, so
            // the pixel check later tells which file was loaded.
            Bitmap b = Bitmap.createBitmap(4 + k, 4, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[k]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + k + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        My_Photo_Activity a = Robolectric.buildActivity(My_Photo_Activity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerviewalbum);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first lookup makes sure row 1 is laid out before row 0 is rebound, so the rows are
        // bound in a later order than created.
        holder(a, R.id.recyclerviewalbum, 1);
        rebindFirst(list);
        holder(a, R.id.recyclerviewalbum, 1).itemView.findViewById(R.id.imagealbum).performClick();
        Bitmap picked = SharedBitmap.INSTANCE.bitmap;
        // The bitmap the click stored must match, pixel for pixel, the file at imagePaths index 1.
        assertTrue(BitmapFactory.decodeStream(new FileInputStream(a.imagePaths.get(1))).sameAs(picked));

        Image_share_Activity s = Robolectric
                .buildActivity(Image_share_Activity.class, clicked(a, Image_share_Activity.class)).setup().get();
        assertSame(picked, shown(s, R.id.shareimage));
        s.findViewById(R.id.share).performClick();
        Intent send = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talretix.text.photo.frame.alphabet.fireletter.provider", uri.getAuthority());
        // The share click must have written share.png into the external cache, next to the
        // provider URI it sent.
        assertTrue(new File(s.getExternalCacheDir(), "share.png").exists());
    }
}
