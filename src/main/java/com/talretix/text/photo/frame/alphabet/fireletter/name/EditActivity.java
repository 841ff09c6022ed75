/*
 * Runs an editing screen that stacks a chosen background drawable, a photo picked from the gallery
 * and items from StickerAdapter, with a bottom bar whose buttons each open one tool panel while
 * hiding the rest. The gallery button starts a pick that onActivityResult decodes into photoView,
 * while the background sheet and the horizontal strip send selections back through itemListener
 * and StickerAdapter. The brightness slider lays a white color filter over the photo. Save and
 * share both render frameLayout's drawing cache into a bitmap, then write it either to the gallery
 * as a JPEG or to a cache file sent through a share intent.
 */
package com.talretix.text.photo.frame.alphabet.fireletter.name;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import android.animation.ArgbEvaluator;

import widget.EditStateHandler;

import photo.editor.DesignImagesAdapter;
import photo.editor.EditCallback;
import photo.editor.GestureTouchListener;
import photo.editor.ImageItem;
import photo.editor.StickerAdapter;

import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class EditActivity extends BaseActivity {

    /**
     * Horizontal strip that onCreate binds to StickerAdapter over xmlRes and that frameButton
     * toggles; it lists the xmlRes drawables, not frameItems.
     */
    public RecyclerView frameRecycler;
    /**
     * Tool panels that the panel-opening handlers and the save handler only ever hide; nothing in
     * this class makes them visible.
     */
    public LinearLayout controlPanel, otherPanel, panel3d, overlayPanel;
    public LinearLayout opacityPanel;
    /**
     * Holds the bitmap the share handler last took from frameLayout's drawing cache; it is not
     * used after being written to the share file.
     */
    public Bitmap captureBitmap;
    public LinearLayout closePanel2;

    /**
     * Replaced by a new four-column grid each time the background sheet opens.
     */
    public RecyclerView.LayoutManager gridManager;
    public SeekBar opacityBar;
    public RecyclerView overlayRecycler;

    public RecyclerView effectRecycler, colorRecycler, shapeRecycler, styleRecycler, textureRecycler;
    public SeekBar brightnessBar;

    /**
     * seekPanel is shown and hidden together with brightnessBar, and clicking savePanel takes the
     * current sticker out of edit mode; savePanel is also handed to StickerAdapter.
     */
    public LinearLayout seekPanel, savePanel;
    public Button sliderButton, saveButton, frameButton, backButton, shareButton;
    public ImageView closeButton;

    /**
     * The two panels swap: the save handler shows shortcutPanel and hides buttonsPanel, and
     * backButton swaps them back.
     */
    public LinearLayout shortcutPanel, buttonsPanel;
    /**
     * Static, so every instance of this activity shares it and it points at the view from
     * whichever instance ran onCreate last; it is the view captured on save and share.
     */
    public static FrameLayout frameLayout;

    public ImageView photoView;

    /**
     * Static like frameLayout; it is set from the launch intent in onCreate and later changed by
     * itemListener when a background is chosen.
     */
    public static ImageView previewImage;

    /**
     * Background entries that onCreate fills and the background sheet shows in its grid; each
     * entry is created with false as its second argument.
     */
    public ArrayList<ImageItem> frameItems;
    /**
     * Reloaded every time the frame or brightness panel opens, then run on bottomPanel.
     */
    public Animation bottomAnimation;
    public LinearLayout bottomPanel;
    public LinearLayout closePanel1;
    /**
     * Twenty-six drawable ids handed to StickerAdapter for the horizontal strip, in the order
     * listed.
     */
    public int[] xmlRes;
    public EditCallback itemListener;
    /**
     * Kept so that the next opening of the brightness panel can cancel the earlier pulse before it
     * starts a new one.
     */
    public ObjectAnimator sliderAnimator;

    {
        // These fields are set in an instance initializer, which runs before onCreate, so
        // frameItems, xmlRes and itemListener already exist when onCreate uses them.
        frameItems = new ArrayList<>();
        xmlRes = new int[]{
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.aa,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.bb,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.cc,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.dd,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.ee,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.ff,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.gg,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.hh,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.ii,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.jj,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.kk,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.ll,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.mm,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.nn,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.oo,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.pp,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.qq,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.rr,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.ss,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.tt,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.uu,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.vv,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.ww,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.xx,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.yy,
                com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.zz,

        };
        // Receives a choice from the background sheet's adapter as a decimal string and shows that
        // drawable in previewImage. A string that is not an integer makes parseInt throw
        // NumberFormatException, and previewImage must already have been set by onCreate.
        itemListener = new EditCallback() {
            @Override
            public void onImageSelected(String resId) {
                previewImage.setImageResource(Integer.parseInt(resId));
            }
        };
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String message = "You haven't picked Image";
        if (resultCode == RESULT_OK) {
            try {

                // The picked image comes back as a content URI, and its bytes are read through the
                // ContentResolver.
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                // The image is decoded at full size, with no sampling options.
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                photoView.setImageBitmap(selectedImage);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                message = "Something went wrong";

            }
        }
        // This toast appears only when the result was not OK or the stream could not be read. A
        // successful pick returns before reaching it.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Builds the screen in this order: sets the layout, fills frameItems, looks up the views, then
     * attaches the click, touch and seek listeners. The handlers read the view fields only when
     * the user acts, which happens after onCreate has assigned them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.layout.activity_edit2);

        getSupportActionBar().hide();

        // Sixteen background resources, added in the order the grid shows them.
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame1, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame2, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame15, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame4, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame5, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame16, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame7, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame17, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame18, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame19, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame20, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame21, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame14, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame22, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame23, false));
        frameItems.add(new ImageItem(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.drawable.frame24, false));
        // Opens a bottom sheet holding a four-column grid of frameItems; a choice made there
        // reaches itemListener, which sets previewImage.
        Button bg2 = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.bg2);
        bg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialog diaolog =
                        new BottomSheetDialog(EditActivity.this);
                diaolog.setContentView(getLayoutInflater().inflate(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.layout.dialog_backgroung, null));
                diaolog.setCanceledOnTouchOutside(true);
                diaolog.show();
                // The RecyclerView is looked up inside the sheet's inflated layout, so
                // rec_background must exist in that layout or the calls below fail on a null view.
                RecyclerView recylerView = diaolog.findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.rec_background);
                DesignImagesAdapter adapter = new DesignImagesAdapter(EditActivity.this, frameItems, itemListener);
                gridManager = new GridLayoutManager(EditActivity.this, 4);
                recylerView.setLayoutManager(gridManager);
                recylerView.setAdapter(adapter);
            }
        });

        Button button = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.gallry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });

        // Assigns the static field, which replaces any view stored there by an earlier instance.
        frameLayout = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.framelayout);

        bottomPanel = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.framelayout2);
        LinearLayout colorPanel = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llglare);
        controlPanel = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llcontrol);
        otherPanel = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llother);
        panel3d = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.ll3d);
        overlayPanel = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llover);
        seekPanel = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.seekll);
        opacityPanel = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llseekbar2);
        ImageView imageviewPanel1 = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.imageview0);

        previewImage = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.imageview1);

        ImageView imageviewPanel3 = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.imageview2);
        ImageView imageviewPanel4 = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.imageview3);
        ImageView imageviewPanel5 = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.imageview4);
        // The picked photo is shown here; this view also receives the gesture listener and the
        // brightness filter.
        photoView = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.imageview5);
        textureRecycler = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.recyclerview10);
        frameRecycler = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.recyclerview0);
        effectRecycler = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.recyclerview1);
        colorRecycler = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.recyclerview2);
        shapeRecycler = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.recyclerview3);
        styleRecycler = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.recyclerview4);
        overlayRecycler = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.recyclerviewover);
        sliderButton = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.button7);
        saveButton = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.button8);
        frameButton = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.button9);
        closeButton = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.btnclose);
        backButton = (Button) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.edit1);
        shareButton = findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.shares);
        brightnessBar = (SeekBar) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.seekbar);
        opacityBar = (SeekBar) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.seekbar2);
        savePanel = (LinearLayout) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llsave);
        buttonsPanel = (LinearLayout) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llbtns);
        shortcutPanel = (LinearLayout) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llshort);
        closePanel1 = (LinearLayout) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llclose1);
        closePanel1 = (LinearLayout) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llclose1);
        closePanel2 = (LinearLayout) findViewById(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.id.llclose2);
        // Touch events on the photo go to GestureTouchListener.
        photoView.setOnTouchListener(new GestureTouchListener());
        // Besides the drawable ids, the adapter receives closeButton and savePanel as well.
        StickerAdapter stickerAdapter = new StickerAdapter(EditActivity.this, xmlRes, closeButton, savePanel);

        // A horizontal, non-reversed linear layout, so the xmlRes items scroll sideways in array
        // order.
        frameRecycler.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
        frameRecycler.setAdapter(stickerAdapter);

        // The background shown at start comes from the launch intent's int extra "key", and 0 is
        // used when that extra is absent.
        previewImage.setImageResource(getIntent().getIntExtra("key", 0));

        // Takes the sticker held in StickerAdapter.currentSticker out of edit mode; when no
        // sticker is current, nothing happens.
        savePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditStateHandler current = StickerAdapter.currentSticker;
                if (current != null) {
                    current.setInEdit(false);
                }
            }
        });

        // The listener is attached only after this call, so this starting value applies no filter;
        // the first filter comes from the user's first move of the bar.
        brightnessBar.setProgress(1);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress becomes the alpha of white drawn over the photo with SRC_OVER. For
                // example, 0 leaves it unchanged, 128 gives roughly a half-white wash and 255
                // turns it opaque white. Above 255 the filter is removed instead, because an alpha
                // larger than 255 does not fit in one color channel.
                PorterDuffColorFilter filter =
                        progress > 255 ?
                                null :
                                new PorterDuffColorFilter(Color.argb(progress, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
                photoView.setColorFilter(filter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Toggles on frameRecycler's visibility. When the strip is hidden, this shows it together
        // with closePanel1 and bottomPanel, hides every other tool panel and slides bottomPanel
        // up. Otherwise it hides only the strip, bottomPanel and closePanel1.
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frameRecycler.getVisibility() == View.GONE) {
                    frameRecycler.setVisibility(View.VISIBLE);
                    closePanel1.setVisibility(View.VISIBLE);
                    closePanel2.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.GONE);
                    overlayRecycler.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                    panel3d.setVisibility(View.GONE);
                    colorRecycler.setVisibility(View.GONE);
                    otherPanel.setVisibility(View.GONE);
                    shapeRecycler.setVisibility(View.GONE);
                    styleRecycler.setVisibility(View.GONE);
                    textureRecycler.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.VISIBLE);
                    brightnessBar.setVisibility(View.GONE);
                    seekPanel.setVisibility(View.GONE);
                    opacityBar.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.GONE);

                    // The animation runs after bottomPanel has been made visible, so the slide is
                    // seen.
                    bottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), com.fireletter.text.photo.alphabet.alphabet.fireletter.R.anim.bottom_to_top);
                    bottomPanel.startAnimation(bottomAnimation);
                } else {
                    frameRecycler.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                    closePanel1.setVisibility(View.GONE);
                }
            }
        });
        // Follows the same toggle pattern, keyed on brightnessBar. Opening shows the bar and
        // seekPanel, hides every other panel including both close panels, and starts a pulse.
        // Closing hides the bar, seekPanel and bottomPanel.
        sliderButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                if (brightnessBar.getVisibility() == View.GONE) {
                    brightnessBar.setVisibility(View.VISIBLE);
                    seekPanel.setVisibility(View.VISIBLE);
                    effectRecycler.setVisibility(View.GONE);

                    panel3d.setVisibility(View.GONE);

                    colorRecycler.setVisibility(View.GONE);
                    otherPanel.setVisibility(View.GONE);

                    opacityBar.setVisibility(View.GONE);

                    overlayRecycler.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);

                    frameRecycler.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);

                    shapeRecycler.setVisibility(View.GONE);
                    styleRecycler.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.GONE);
                    textureRecycler.setVisibility(View.GONE);

                    bottomPanel.setVisibility(View.VISIBLE);
                    closePanel1.setVisibility(View.GONE);
                    closePanel2.setVisibility(View.GONE);

                    // Pulses the slider background white-green-white; the pulse of an earlier
                    // opening is stopped first.
                    if (sliderAnimator != null) {
                        sliderAnimator.cancel();
                    }
                    // ofInt drives the SeekBar's setBackgroundColor. ArgbEvaluator blends each
                    // channel separately, because stepping the packed integers between WHITE and
                    // GREEN would pass through unrelated colors. With REVERSE and INFINITE, each
                    // 1500 ms pass goes white to green to white and then plays backwards, until
                    // the animator is cancelled.
                    ObjectAnimator animator = sliderAnimator = ObjectAnimator.ofInt(brightnessBar, "backgroundColor", Color.WHITE, Color.GREEN, Color.WHITE);
                    animator.setDuration(1500);
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.start();

                    bottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), com.fireletter.text.photo.alphabet.alphabet.fireletter.R.anim.bottom_to_top);
                    bottomPanel.startAnimation(bottomAnimation);
                } else {
                    brightnessBar.setVisibility(View.GONE);
                    seekPanel.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                }
            }
        });

        // Takes the current sticker out of edit mode, hides every tool panel and the bottom bar,
        // and swaps buttonsPanel for shortcutPanel. It then captures frameLayout and writes the
        // capture as a JPEG at quality 100.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditStateHandler current = StickerAdapter.currentSticker;
                if (current != null) {
                    current.setInEdit(false);
                }

                brightnessBar.setVisibility(View.GONE);
                seekPanel.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                panel3d.setVisibility(View.GONE);
                styleRecycler.setVisibility(View.GONE);
                otherPanel.setVisibility(View.GONE);
                opacityPanel.setVisibility(View.GONE);
                overlayRecycler.setVisibility(View.GONE);
                overlayPanel.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.GONE);
                shapeRecycler.setVisibility(View.GONE);
                colorRecycler.setVisibility(View.GONE);
                controlPanel.setVisibility(View.GONE);
                textureRecycler.setVisibility(View.GONE);

                bottomPanel.setVisibility(View.GONE);
                buttonsPanel.setVisibility(View.GONE);
                shortcutPanel.setVisibility(View.VISIBLE);
                closePanel1.setVisibility(View.GONE);
                closePanel2.setVisibility(View.GONE);
                buttonsPanel.setVisibility(View.GONE);

                getSupportActionBar().hide();

                // Enabling the drawing cache lets getDrawingCache produce a bitmap of
                // frameLayout's current drawing, and createBitmap builds from it the bitmap that
                // is compressed.
                frameLayout.setDrawingCacheEnabled(true);
                Activity activity = EditActivity.this;
                Bitmap bitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
                try {
                    // Saving through MediaStore happens on Android 10 and newer; older versions write
                    // the file into the same folder directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentResolver contentResolver = activity.getContentResolver();
                        ContentValues values = new ContentValues();
                        // On this path the display name is always the same, and the image is filed
                        // under DCIM in a folder named by the app_name string.
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "Photo Editor Image.jpg");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                                Environment.DIRECTORY_DCIM + File.separator
                                        + activity.getString(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.string.app_name));
                        // insert returns null when no row can be created, and requireNonNull turns
                        // that case into an exception that the catch below reports.
                        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Objects.requireNonNull(uri);
                        OutputStream out = contentResolver.openOutputStream(uri);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        Toast.makeText(activity, "Image Saved", Toast.LENGTH_SHORT).show();
                    } else {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                activity.getString(com.fireletter.text.photo.alphabet.alphabet.fireletter.R.string.app_name));
                        dir.mkdirs();
                        // The file name includes currentTimeMillis, so saves made in different
                        // milliseconds produce separate files.
                        FileOutputStream out = new FileOutputStream(new File(dir, "Photo Editor Image " + System.currentTimeMillis() + ".jpg"));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        Toast.makeText(activity, "Image Saved", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any failure here, such as a null URI or a stream error, ends in this toast
                    // with the exception message appended.
                    Toast.makeText(activity, "Image Not Saved" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Renders frameLayout to a PNG in the app's external cache directory and offers it to
        // other apps through ACTION_SEND, using a FileProvider content URI.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                frameLayout.setDrawingCacheEnabled(true);
                // buildDrawingCache renders the layout now, and getDrawingCache then returns that
                // rendered bitmap.
                frameLayout.buildDrawingCache();
                captureBitmap = frameLayout.getDrawingCache();
                try {
                    // The same share.png path is used for every share, so each share overwrites
                    // the previous file.
                    File file = new File(getApplicationContext().getExternalCacheDir(), File.separator + "share.png");

                    FileOutputStream fOut = new FileOutputStream(file);

                    captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // Makes the file readable by everyone at the file level; the receiving app
                    // still opens it through the content URI, using the read-permission flag added
                    // below.
                    file.setReadable(true, false);
                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/png");
                    // This authority must match a FileProvider declared for the app, and the
                    // file's directory must be covered by that provider's paths. Otherwise
                    // getUriForFile throws and the catch tells the user.
                    Uri photoURI = FileProvider.getUriForFile(EditActivity.this, "com.talretix.text.photo.frame.alphabet.fireletter.provider", file);
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Undoes the save layout by bringing buttonsPanel back and hiding shortcutPanel; the tool
        // panels stay hidden until their own buttons open them again.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonsPanel.setVisibility(View.VISIBLE);
                shortcutPanel.setVisibility(View.GONE);
            }
        });
    }

}
