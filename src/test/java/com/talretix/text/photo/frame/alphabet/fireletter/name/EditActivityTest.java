/*
 * Robolectric tests for EditActivity: placing and moving letter stickers on the frame layout,
 * picking a frame from a bottom sheet, dragging, pinching and turning the photo, receiving a
 * gallery pick, the brightness slider, panel toggling, saving and sharing. start() builds a fresh,
 * resumed activity before every test. clear() nulls the static StickerAdapter.currentSticker,
 * which pickLetter reads after each click. touch builds a multi-pointer MotionEvent from flat x,y
 * pairs and dispatches it straight to a view, so each gesture lands on exact coordinates.
 */
package com.talretix.text.photo.frame.alphabet.fireletter.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import com.talretix.text.photo.frame.alphabet.fireletter.ScreensTest;

import photo.editor.StickerAdapter;
import widget.EditStateHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    EditActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so views and listeners exist before any test
        // clicks.
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    @After
    public void clear() {
        // currentSticker is static and would otherwise carry the last sticker into the next test.
        StickerAdapter.currentSticker = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs, so 4 values give 2 pointers; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so an index shifted into ACTION_POINTER_DOWN or
            // ACTION_POINTER_UP names the pointer with that same id.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, button state, device, edge flags,
        // source and flags are 0, and the x and y precision are 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // A tap is a down and an up at the same point with no move between them.
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    EditStateHandler pickLetter(RecyclerView letters, int position) {
        letters.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The idle lets work posted by the click run, so the sticker the click created is in
        // currentSticker when it is read.
        idle();
        return StickerAdapter.currentSticker;
    }

    @Test
    public void stickersSwitchMoveAndGo() {
        // Opens the letters panel; the idle then lets its list bind rows for pickLetter.
        activity.frameButton.performClick();
        idle();
        ViewGroup frame = activity.findViewById(R.id.framelayout);
        EditStateHandler first = pickLetter(activity.frameRecycler, 0);
        assertSame(frame, first.getParent());
        assertTrue(first.inEdit);
        EditStateHandler second = pickLetter(activity.frameRecycler, 1);
        assertTrue(second.inEdit);
        // Picking the second letter takes the first out of edit mode, so only one sticker edits at
        // a time.
        assertFalse(first.inEdit);

        // Both start in the middle: drag the second one aside, then the first one is reachable.
        float x = first.left + 10, y = first.top + 10;
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        // Both stickers start at the same place, so this drag moves the second one, which catches
        // the touch; it ends 150 to the right of the first.
        touch(frame, MotionEvent.ACTION_MOVE, x + 150, y);
        touch(frame, MotionEvent.ACTION_UP, x + 150, y);
        assertEquals(first.left + 150, second.left, 0.01);
        // The point the drag started from now hits only the first sticker, which takes edit mode
        // back.
        tap(frame, x, y);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);

        // A tap on the first sticker's top-right corner, left plus bitmap width, removes it from
        // the frame, while the second one stays.
        tap(frame, first.left + first.bitmap.getWidth(), first.top);
        assertEquals(null, first.getParent());
        assertSame(frame, second.getParent());

        tap(frame, second.left + 10, second.top + 10);
        assertTrue(second.inEdit);
        // btnclose ends editing on the sticker that was in edit mode.
        activity.findViewById(R.id.btnclose).performClick();
        assertFalse(second.inEdit);

        ScreensTest.rebindFirst(activity.frameRecycler);
        View last = activity.frameRecycler.getChildAt(activity.frameRecycler.getChildCount() - 1);
        int position = activity.frameRecycler.getChildAdapterPosition(last);
        assertTrue(position > 1);
        ImageView letter = last.findViewById(R.id.stickerss2);
        // The last letter row must show xmlRes at its own adapter position after the first row was
        // rebound.
        assertEquals(activity.xmlRes[position], shadowOf(letter.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void frameSheetSetsTheFrame() {
        activity.findViewById(R.id.bg2).performClick();
        idle();
        // bg2 opens a dialog; the frame list is found inside the newest dialog.
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rec_background);
        sheet.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        // previewImage is static on EditActivity, so it is read through the class.
        assertEquals(R.drawable.frame15, shadowOf(EditActivity.previewImage.getDrawable()).getCreatedFromResId());
        View picked = sheet.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl);
        View other = sheet.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl);
        // The picked row gets the black border and the other rows the empty border, so only one
        // row looks selected.
        assertEquals(R.drawable.bg_border_black, shadowOf(picked.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_border_null, shadowOf(other.getBackground()).getCreatedFromResId());
    }

    @Test
    public void photoGestures() {
        View photo = activity.photoView;
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 150, 130);
        touch(photo, MotionEvent.ACTION_UP, 150, 130);
        assertEquals(50, photo.getTranslationX(), 0.01);
        // A one-finger drag from (100,100) to (150,130) moves the photo by exactly (50,30).
        assertEquals(30, photo.getTranslationY(), 0.01);

        // Action with pointer index 1 shifted in: the second finger goes down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Fingers start 100 apart on a horizontal line: spread to 200 gives scale 2; moving to a
        // 100-long vertical line keeps 2 and adds 90 degrees; spread to 2000 would give 40, yet 10
        // is expected, so scaling stops at that bound.
        float[][] moves = {{50, 200, 250, 200}, {150, 150, 150, 250}, {-850, 200, 1150, 200}};
        float[] scales = {2, 2, 10}, rotations = {0, 90, 90};
        for (int i = 0; i < moves.length; i++) {
            touch(photo, MotionEvent.ACTION_DOWN, 100, 200);
            touch(photo, pointerDown, 100, 200, 200, 200);
            touch(photo, MotionEvent.ACTION_MOVE, moves[i]);
            touch(photo, MotionEvent.ACTION_UP, moves[i]);
            assertEquals(scales[i], photo.getScaleX(), 0.01);
            assertEquals(scales[i], photo.getScaleY(), 0.01);
            assertEquals(rotations[i], photo.getRotation(), 0.01);
        }

        // A third finger comes and goes: the two that stay go on turning and scaling the photo.
        float[] three = {100, 200, 200, 200, 300, 200};
        touch(photo, MotionEvent.ACTION_DOWN, 100, 200);
        touch(photo, pointerDown, 100, 200, 200, 200);
        // The third finger, index 2, goes down and then up without moving.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), three);
        touch(photo, MotionEvent.ACTION_POINTER_UP | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), three);
        touch(photo, MotionEvent.ACTION_MOVE, 125, 200, 175, 200);
        // The two fingers left move from 100 apart to 50 apart, which halves the scale from 10 to
        // 5.
        assertEquals(5, photo.getScaleX(), 0.01);
    }

    @Test
    public void galleryPick() {
        activity.findViewById(R.id.gallry).performClick();
        // The gallery click starts an activity for a result, and its Intent is kept so results can
        // be delivered to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The registered PNG bytes are what the activity reads when it opens this URI from the
        // result.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // A width of 40 shows the picked picture was decoded and shown in photoView.
        assertEquals(40, ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap().getWidth());

        // A cancelled result with no data Intent must show the toast and not crash.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("You haven't picked Image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brightnessBar() {
        activity.sliderButton.performClick();
        assertEquals(View.VISIBLE, activity.brightnessBar.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());
        activity.brightnessBar.setProgress(0);
        // Progress becomes the alpha of a white SRC_OVER filter: 0 gives fully clear white, 255
        // gives opaque white.
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 255, 255, 255), PorterDuff.Mode.SRC_OVER), activity.photoView.getColorFilter());
        activity.brightnessBar.setProgress(255);
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_OVER), activity.photoView.getColorFilter());
        // A second click on the slider button hides the bar again.
        activity.sliderButton.performClick();
        assertEquals(View.GONE, activity.brightnessBar.getVisibility());
    }

    @Test
    public void lettersPanel() {
        activity.sliderButton.performClick();
        // Opening the letters panel hides the brightness bar while the bottom panel stays visible.
        activity.frameButton.performClick();
        assertEquals(View.VISIBLE, activity.frameRecycler.getVisibility());
        assertEquals(View.GONE, activity.brightnessBar.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomPanel.getVisibility());
        // A second click closes the letters list and the whole bottom panel.
        activity.frameButton.performClick();
        assertEquals(View.GONE, activity.frameRecycler.getVisibility());
        assertEquals(View.GONE, activity.bottomPanel.getVisibility());
    }

    @Test
    public void saveThenEdit() throws Exception {
        activity.saveButton.performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // Robolectric's own media store keeps the row and the written file.
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor row = activity.getContentResolver().query(images, new String[]{"_id"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            Bitmap saved = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(ContentUris.withAppendedId(images, row.getLong(0))));
            // The saved image's width equals the frame layout's width, so the frame layout is what
            // gets written.
            assertEquals(EditActivity.frameLayout.getWidth(), saved.getWidth());
        }
        // After saving, the buttons panel hides and the shortcut panel shows; the back button
        // reverses both.
        assertEquals(View.GONE, activity.buttonsPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.shortcutPanel.getVisibility());
        activity.backButton.performClick();
        assertEquals(View.VISIBLE, activity.buttonsPanel.getVisibility());
        assertEquals(View.GONE, activity.shortcutPanel.getVisibility());
    }

    @Test
    public void saveBeforeAndroid10WritesIntoTheFolder() {
        // Exactly one image must land in the folder, with the frame layout's width.
        File[] saved = ScreensTest.savedBeforeAndroid10(activity.saveButton);
        assertEquals(1, saved.length);
        assertEquals(EditActivity.frameLayout.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void shareSendsThePicture() {
        activity.shareButton.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talretix.text.photo.frame.alphabet.fireletter.provider", uri.getAuthority());
        // The shared file must be non-empty, not just present.
        assertTrue(new java.io.File(activity.getExternalCacheDir(), "share.png").length() > 0);
    }
}
