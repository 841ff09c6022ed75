/*
 * Drives Edit_Activity under Robolectric with a blue 40x30 photo placed in SharedBitmap and frame1
 * passed under "key", as Frame_Activity passes a frame. The tests click the screen's buttons by id
 * and check visibility changes, the sticker added from the letter list, the saved image in
 * MediaStore and in the pre-Android 10 folder, the tint from the opacity bar, the colour matrix
 * reset, and the PNG shared through FileProvider. tearDown clears the two static holders so that
 * one test's photo or sticker cannot leak into the next.
 */
package com.talretix.text.photo.frame.alphabet.fireletter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import photo.editor.SharedBitmap;
import photo.editor.StickerAdapter;
import widget.EditStateHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Edit_ActivityTest {
    private final Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    private Edit_Activity a;

    @Before
    public void setUp() {
        photo.eraseColor(Color.BLUE);
        // Set before the activity is built; showsSharedPhoto expects this exact instance on screen
        // after setup.
        SharedBitmap.INSTANCE.bitmap = photo;
        Intent i = new Intent().putExtra("key", R.drawable.frame1);
        // setup() runs the activity through create, start and resume, so its views are laid out.
        a = Robolectric.buildActivity(Edit_Activity.class, i).setup().get();
    }

    @After
    public void tearDown() {
        SharedBitmap.INSTANCE.bitmap = null;
        StickerAdapter.currentSticker = null;
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        // performClick returns true only when a click listener is attached, so this also checks
        // that the button is wired.
        assertTrue(v(id).performClick());
    }

    @Test
    public void showsSharedPhoto() {
        assertSame(photo, ((BitmapDrawable) this.<ImageView>v(R.id.image_view5).getDrawable()).getBitmap());
    }

    @Test
    public void stickerThenSaveThenEdit() throws Exception {
        RecyclerView letters = v(R.id.recycler_view0);
        // The same button shows and hides the letter list and framela_yout2 together.
        click(R.id.button_9);
        assertEquals(View.VISIBLE, letters.getVisibility());
        assertEquals(View.VISIBLE, v(R.id.framela_yout2).getVisibility());
        click(R.id.button_9);
        assertEquals(View.GONE, letters.getVisibility());
        assertEquals(View.GONE, v(R.id.framela_yout2).getVisibility());

        click(R.id.button_9);
        // Running queued main-thread work lets the RecyclerView lay out its rows; without it the
        // holder at position 0 would be null.
        shadowOf(Looper.getMainLooper()).idle();
        letters.findViewHolderForAdapterPosition(0).itemView.performClick();
        android.view.ViewGroup frame = v(R.id.framela_yout);
        // The new sticker is expected as the last child of framela_yout, so it draws above the
        // rest.
        View last = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(last instanceof EditStateHandler);
        EditStateHandler sticker = (EditStateHandler) last;
        assertTrue(sticker.inEdit);

        // Read before saving, because the saved image must match the frame's size.
        int w = frame.getWidth(), h = frame.getHeight();
        click(R.id.button_8);
        assertEquals(View.GONE, v(R.id.framela_yout2).getVisibility());
        assertEquals(View.GONE, letters.getVisibility());
        assertEquals(View.GONE, v(R.id.ll_btns).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ll_short).getVisibility());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // Saving leaves the sticker out of edit mode, so it no longer draws its border or dot.
        assertFalse(sticker.inEdit);
        // Robolectric's FakeMediaProvider ("media") keeps the row and writes a real file.
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The first row of the images table is the picture just saved.
        try (Cursor c = a.getContentResolver().query(images, new String[]{"_id"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            Bitmap back = BitmapFactory.decodeStream(
                    a.getContentResolver().openInputStream(ContentUris.withAppendedId(images, c.getLong(0))));
            assertNotNull(back);
            assertEquals(w, back.getWidth());
            assertEquals(h, back.getHeight());
        }

        click(R.id.edit_1);
        assertEquals(View.VISIBLE, v(R.id.ll_btns).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_short).getVisibility());
    }

    @Test
    public void saveBeforeAndroid10WritesIntoTheFolder() {
        // The helper clicks save on the older storage path; exactly one file with the frame's
        // height is expected.
        File[] saved = ScreensTest.savedBeforeAndroid10(v(R.id.button_8));
        assertEquals(1, saved.length);
        assertEquals(v(R.id.framela_yout).getHeight(), BitmapFactory.decodeFile(saved[0].getPath()).getHeight());
    }

    @Test
    public void opacityBarTintsPhoto() {
        SeekBar bar = v(R.id.seek_bar);
        ImageView img = v(R.id.image_view5);
        click(R.id.button_7);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress is the alpha of a white SRC_OVER tint: 0 gives transparent white and 255 opaque
        // white.
        bar.setProgress(0);
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 255, 255, 255), PorterDuff.Mode.SRC_OVER), img.getColorFilter());
        bar.setProgress(255);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_OVER), img.getColorFilter());
        click(R.id.button_7);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void controlResetsToIdentity() {
        click(R.id.btn_control);
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) this.<ImageView>v(R.id.image_view5).getColorFilter()).getColorMatrix(m);
        // A fresh ColorMatrix is the identity, so the filter must leave every colour unchanged.
        assertArrayEquals(new ColorMatrix().getArray(), m.getArray(), 0f);
    }

    @Test
    public void shareSendsPngThroughProvider() {
        click(R.id.shares1);
        // The file lands in the external cache dir under the same fixed name that
        // Image_share_Activity uses.
        assertTrue(new File(a.getExternalCacheDir(), "share.png").isFile());
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talretix.text.photo.frame.alphabet.fireletter.provider", stream.getAuthority());
    }
}
