/*
 * Screen that stacks several images in a shared FrameLayout, lets the user add stickers and tint
 * the main photo, and saves or shares the composed result. onCreate binds every view, shows the
 * bitmap held by SharedBitmap.INSTANCE in the fifth image and the drawable id passed as the "key"
 * extra in imageView1, then wires all listeners, so nothing else runs until the user taps. button7
 * and button9 toggle panels by flipping view visibility and sliding frameLayout2 in, while other
 * buttons clear single image layers. The save and share handlers read frameLayout's drawing cache
 * into a bitmap and write it as a JPEG to the gallery or as a PNG to the external cache for a send
 * intent. frameLayout and imageView1 are static and frameLayout is also stored in
 * EditActivity.frameLayout, so these refer to the views of the most recently created instance.
 */
package com.talretix.text.photo.frame.alphabet.fireletter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import base.BaseActivity;
import photo.editor.GestureTouchListener;
import photo.editor.SharedBitmap;
import photo.editor.StickerAdapter;
import widget.EditStateHandler;

import com.talretix.text.photo.frame.alphabet.fireletter.name.EditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

public class Edit_Activity extends BaseActivity {
    /**
     * Static, so other classes can reach the composed view; it is the view whose drawing cache the
     * save and share handlers capture.
     */
    public static FrameLayout frameLayout;
    /**
     * Static and set in onCreate to the image showing the drawable id passed in the launching
     * intent.
     */
    public static ImageView imageView1;
    public Animation animation;
    /**
     * Holds the bitmap taken from the drawing cache by the latest share, not by the save handler.
     */
    public Bitmap shareBitmap;
    public Button button3d;
    public Button button7;
    public Button button8;
    public Button button9;
    public ImageView closeImage;
    public Button controlButton;
    public Button glareButton;
    public Button otherButton;
    public Button overButton;
    public Button editButton;
    public ImageView imageView0;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    public LinearLayout layout3d;
    public LinearLayout buttonsLayout;
    public LinearLayout closeLayout1;
    public LinearLayout closeLayout2;
    public LinearLayout controlLayout;
    public LinearLayout otherLayout;
    public LinearLayout overLayout;
    public LinearLayout saveLayout;
    public LinearLayout seekBar2Layout;
    public LinearLayout shortLayout;
    public RecyclerView recyclerView0;
    public RecyclerView recyclerView1;
    public RecyclerView recyclerView10;
    public RecyclerView recyclerView2;
    public RecyclerView recyclerView3;
    public RecyclerView recyclerView4;
    public RecyclerView recyclerViewOver;
    public SeekBar seekBar;
    public SeekBar seekBar2;
    public LinearLayout seekLayout;
    public Button shareButton;
    public Button frameButton;
    public LinearLayout frameLayout2;
    /**
     * Kept between clicks so that reopening the seek panel can cancel the blink started by the
     * previous opening before starting a new one.
     */
    public ObjectAnimator seekAnimator;
    /**
     * Read only once, when onCreate builds the sticker adapter.
     */
    public int[] drawableIds = new int[]{
            R.drawable.aa, R.drawable.bb, R.drawable.cc, R.drawable.dd,
            R.drawable.ee, R.drawable.ff, R.drawable.gg, R.drawable.hh,
            R.drawable.ii, R.drawable.jj, R.drawable.kk, R.drawable.ll,
            R.drawable.mm, R.drawable.nn, R.drawable.oo, R.drawable.pp,
            R.drawable.qq, R.drawable.rr, R.drawable.ss, R.drawable.tt,
            R.drawable.uu, R.drawable.vv, R.drawable.ww, R.drawable.xx,
            R.drawable.yy, R.drawable.zz
        };


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit);
        getSupportActionBar().hide();
        // The chained assignment makes this class's static field and EditActivity's static field
        // point to the same FrameLayout.
        frameLayout = EditActivity.frameLayout = (FrameLayout) findViewById(R.id.framela_yout);
        this.frameLayout2 = (LinearLayout) findViewById(R.id.framela_yout2);
        LinearLayout glareLayout = (LinearLayout) findViewById(R.id.llg_lare);
        this.controlLayout = (LinearLayout) findViewById(R.id.ll_control);
        this.otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        this.layout3d = (LinearLayout) findViewById(R.id.ll3d1);
        this.overLayout = (LinearLayout) findViewById(R.id.l_lover);
        this.seekLayout = (LinearLayout) findViewById(R.id.see_kll);
        this.seekBar2Layout = (LinearLayout) findViewById(R.id.llseek_bar2);
        this.imageView0 = (ImageView) findViewById(R.id.image_view0);
        imageView1 = (ImageView) findViewById(R.id.image_view1);
        this.imageView2 = (ImageView) findViewById(R.id.image_view2);
        this.imageView3 = (ImageView) findViewById(R.id.image_view3);
        this.imageView4 = (ImageView) findViewById(R.id.image_view4);
        this.imageView5 = (ImageView) findViewById(R.id.image_view5);
        this.recyclerView10 = (RecyclerView) findViewById(R.id.recycler_view10);
        this.recyclerView0 = (RecyclerView) findViewById(R.id.recycler_view0);
        this.recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
        this.recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        this.recyclerView3 = (RecyclerView) findViewById(R.id.recycler_view3);
        this.recyclerView4 = (RecyclerView) findViewById(R.id.recycler_view4);
        this.recyclerViewOver = (RecyclerView) findViewById(R.id.recycler_viewover);
        this.frameButton = (Button) findViewById(R.id.frame);
        this.button7 = (Button) findViewById(R.id.button_7);
        this.button8 = (Button) findViewById(R.id.button_8);
        this.button9 = (Button) findViewById(R.id.button_9);
        this.glareButton = (Button) findViewById(R.id.btn_glare);
        this.otherButton = (Button) findViewById(R.id.btn_other);
        this.controlButton = (Button) findViewById(R.id.btn_control);
        this.closeImage = (ImageView) findViewById(R.id.btnclose3);
        this.button3d = (Button) findViewById(R.id.btn_3d);
        this.overButton = (Button) findViewById(R.id.btn_over);
        this.editButton = (Button) findViewById(R.id.edit_1);
        this.shareButton = (Button) findViewById(R.id.shares1);
        this.seekBar = (SeekBar) findViewById(R.id.seek_bar);
        this.seekBar2 = (SeekBar) findViewById(R.id.seek_bar2);
        this.saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        this.buttonsLayout = (LinearLayout) findViewById(R.id.ll_btns);
        this.shortLayout = (LinearLayout) findViewById(R.id.ll_short);
        this.closeLayout1 = (LinearLayout) findViewById(R.id.llclose1);
        this.closeLayout1 = (LinearLayout) findViewById(R.id.llclose1);
        this.closeLayout2 = (LinearLayout) findViewById(R.id.llclose2);
        // The bitmap comes from the SharedBitmap singleton filled elsewhere, so this screen shows
        // whatever was stored there last.
        this.imageView5.setImageBitmap(SharedBitmap.INSTANCE.bitmap);
        this.imageView5.setOnTouchListener(new GestureTouchListener());
        // The adapter gets the close image and the save panel so picking a sticker can drive
        // those controls; drawableIds holds 26 entries in the order the adapter shows them.
        StickerAdapter rvAdapter = new StickerAdapter(this, drawableIds, this.closeImage, this.saveLayout);
        // Horizontal and not reversed, so the stickers scroll left to right in drawableIds order.
        this.recyclerView0.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView0.setAdapter(rvAdapter);
        // If the launching intent has no "key" extra, the id passed here is 0.
        imageView1.setImageResource(getIntent().getIntExtra("key", 0));
        // The progress is set before the listener is attached, so this value never triggers
        // onProgressChanged and no overlay is applied until the user drags.
        this.seekBar.setProgress(1);
        // The progress value is used as the alpha of a white overlay on the fifth image.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Example: progress 128 gives Color.argb(128, 255, 255, 255), a half-transparent
                // white drawn over the image; any progress above 255 passes null and removes the
                // color filter.
                imageView5.setColorFilter(progress <= 255
                        ? new PorterDuffColorFilter(Color.argb(progress, 255, 255, 255), PorterDuff.Mode.SRC_OVER) : null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The new screen is started on top of this one without finishing it, so Back returns here
        // with the edits intact.
        this.frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Edit_Activity.this, Frame_Activity.class));
            }
        });
        // Each of the glare, 3d, other and save-panel handlers clears exactly one image layer
        // (imageView3, imageView0, imageView2 and imageView4) by setting its bitmap to null.
        this.glareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView3.setImageBitmap(null);
            }
        });
        // Resets the fifth image to the identity color matrix.
        this.controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 20 values form the row-major 4x5 color matrix in which each channel maps to
                // itself with zero offset; because an ImageView keeps one color filter, this also
                // drops the white overlay set by the seek bar.
                imageView5.setColorFilter(new ColorMatrixColorFilter(new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                        0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F}));
            }
        });
        this.button3d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView0.setImageBitmap(null);
            }
        });
        this.otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView2.setImageBitmap(null);
            }
        });
        this.saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the save panel itself does not save anything; it only clears the fourth
                // image layer.
                imageView4.setImageBitmap(null);
            }
        });
        this.button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A hidden list is opened and every other
                // panel is hidden, otherwise the list and its container are closed.
                if (recyclerView0.getVisibility() == View.GONE) {
                    recyclerView0.setVisibility(View.VISIBLE);
                    closeLayout1.setVisibility(View.VISIBLE);
                    closeLayout2.setVisibility(View.GONE);
                    recyclerView1.setVisibility(View.GONE);
                    recyclerViewOver.setVisibility(View.GONE);
                    seekBar2Layout.setVisibility(View.GONE);
                    overLayout.setVisibility(View.GONE);
                    overButton.setVisibility(View.GONE);
                    button3d.setVisibility(View.GONE);
                    layout3d.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.GONE);
                    otherButton.setVisibility(View.GONE);
                    recyclerView3.setVisibility(View.GONE);
                    glareButton.setVisibility(View.GONE);
                    recyclerView4.setVisibility(View.GONE);
                    recyclerView10.setVisibility(View.GONE);
                    // frameLayout2 is the container shown with any open panel, so it is made
                    // visible here and animated in below.
                    frameLayout2.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    seekLayout.setVisibility(View.GONE);
                    seekBar2.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.GONE);
                    controlButton.setVisibility(View.GONE);
                    // A new animation is loaded on every opening and stored in the shared
                    // animation field, replacing the one from an earlier opening.
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
                    frameLayout2.startAnimation(animation);
                    return;
                }
                // Closing hides only these three views and leaves the visibility of every other
                // panel as it is.
                recyclerView0.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);
                closeLayout1.setVisibility(View.GONE);
            }
        });
        this.button7.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onClick(View view) {
                // Whether the panel is open is judged from seekBar alone, so seekLayout is
                // expected to stay in step with it.
                if (seekBar.getVisibility() == View.GONE) {
                    seekBar.setVisibility(View.VISIBLE);
                    seekLayout.setVisibility(View.VISIBLE);
                    recyclerView1.setVisibility(View.GONE);
                    button3d.setVisibility(View.GONE);
                    layout3d.setVisibility(View.GONE);
                    recyclerView2.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.GONE);
                    seekBar2.setVisibility(View.GONE);
                    recyclerViewOver.setVisibility(View.GONE);
                    overLayout.setVisibility(View.GONE);
                    overButton.setVisibility(View.GONE);
                    otherButton.setVisibility(View.GONE);
                    recyclerView0.setVisibility(View.GONE);
                    seekBar2Layout.setVisibility(View.GONE);
                    recyclerView3.setVisibility(View.GONE);
                    glareButton.setVisibility(View.GONE);
                    recyclerView4.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.GONE);
                    controlButton.setVisibility(View.GONE);
                    recyclerView10.setVisibility(View.GONE);
                    frameLayout2.setVisibility(View.VISIBLE);
                    closeLayout1.setVisibility(View.GONE);
                    closeLayout2.setVisibility(View.GONE);
                    // Blinks the seek bar background between white and green; the blink of an
                    // earlier opening is stopped first.
                    if (seekAnimator != null) {
                        seekAnimator.cancel();
                    }
                    // The "backgroundColor" property name makes the animator call the seek bar's
                    // setBackgroundColor on each frame, moving from white to green and back to
                    // white.
                    ObjectAnimator animator = seekAnimator = ObjectAnimator.ofInt(seekBar, "backgroundColor",
                            Color.WHITE, Color.GREEN, Color.WHITE);
                    animator.setDuration(1500L);
                    // ArgbEvaluator blends the alpha, red, green and blue channels separately;
                    // plain integer interpolation of the packed colors would pass through
                    // unrelated colors between white and green.
                    animator.setEvaluator(new ArgbEvaluator());
                    // The blink reverses and repeats, so it keeps
                    // running until the view is gone or the panel is opened again.
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.start();
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
                    frameLayout2.startAnimation(animation);
                    return;
                }
                // Closing hides the panel but does not cancel seekAnimator.
                seekBar.setVisibility(View.GONE);
                seekLayout.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);
            }
        });
        this.button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker the adapter last marked as current leaves its edit state before the
                // frame is captured; with no sticker picked yet, this step is skipped.
                EditStateHandler selected = StickerAdapter.currentSticker;
                if (selected != null) {
                    selected.setInEdit(false);
                }
                seekBar.setVisibility(View.GONE);
                seekLayout.setVisibility(View.GONE);
                recyclerView1.setVisibility(View.GONE);
                button3d.setVisibility(View.GONE);
                layout3d.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                otherLayout.setVisibility(View.GONE);
                seekBar2Layout.setVisibility(View.GONE);
                recyclerViewOver.setVisibility(View.GONE);
                overLayout.setVisibility(View.GONE);
                seekBar2.setVisibility(View.GONE);
                overButton.setVisibility(View.GONE);
                otherButton.setVisibility(View.GONE);
                recyclerView0.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.GONE);
                glareButton.setVisibility(View.GONE);
                recyclerView4.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
                controlButton.setVisibility(View.GONE);
                recyclerView10.setVisibility(View.GONE);
                frameLayout2.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                // The short toolbar replaces the full button row after saving; the edit button
                // swaps them back.
                shortLayout.setVisibility(View.VISIBLE);
                closeLayout1.setVisibility(View.GONE);
                closeLayout2.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                getSupportActionBar().hide();
                // With the drawing cache enabled, getDrawingCache below renders frameLayout's
                // current content into a bitmap.
                frameLayout.setDrawingCacheEnabled(true);
                Activity activity = Edit_Activity.this;
                Bitmap bitmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
                // Writes the composed frame into DCIM/<app name> through MediaStore (Android 10 and newer).
                try {
                    // Below 29 the relative_path column does not exist, so the file is written into
                    // the folder directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentResolver contentResolver = activity.getContentResolver();
                        ContentValues values = new ContentValues();
                        // These keys are the MediaStore column names for display name, MIME type
                        // and relative path, so the entry lands in DCIM under a folder named after
                        // the app string resource.
                        values.put("_display_name", "Photo Editor Image.jpg");
                        values.put("mime_type", "image/jpeg");
                        values.put("relative_path",
                                Environment.DIRECTORY_DCIM + File.separator + activity.getString(R.string.app_name));
                        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // If the insert returns null, this throws a NullPointerException, which
                        // the catch below turns into the "Image Not Saved" toast.
                        Objects.requireNonNull(uri);
                        // Quality 100 gives the largest JPEG.
                        OutputStream out = contentResolver.openOutputStream(uri);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        Toast.makeText(activity, "Image Saved", Toast.LENGTH_LONG).show();
                    } else {
                        // Below API 29 the DCIM folder is written to directly and created first if
                        // missing; mkdirs is simply false when the folder already exists.
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                activity.getString(R.string.app_name));
                        dir.mkdirs();
                        // The millisecond timestamp in the file name gives each save its own file,
                        // unlike the fixed display name used on API 29 and above.
                        FileOutputStream out = new FileOutputStream(new File(dir, "Photo Editor Image " + System.currentTimeMillis() + ".jpg"));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        Toast.makeText(activity, "Image Saved", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // The exception message is appended to
                    // explain why the save failed.
                    Toast.makeText(activity, "Image Not Saved" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the save handler, this builds the cache explicitly and uses the cache
                // bitmap itself for the PNG.
                frameLayout.setDrawingCacheEnabled(true);
                frameLayout.buildDrawingCache();
                shareBitmap = frameLayout.getDrawingCache();
                try {
                    // The same share.png in the external cache directory is overwritten on every
                    // share.
                    File file = new File(getApplicationContext().getExternalCacheDir(), File.separator + "share.png");
                    FileOutputStream outputStream = new FileOutputStream(file);
                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // The second argument false makes the file readable by everyone, not only by
                    // its owner.
                    file.setReadable(true, false);
                    Intent intent = new Intent("android.intent.action.SEND");
                    // Persistable and read URI permission are granted, so the
                    // receiving app can open the provider URI.
                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/png");
                    // FileProvider.getUriForFile turns the cache file into a content URI under the
                    // given authority, which must match a provider declared in the app manifest;
                    // if the file is not under one of that provider's configured paths it throws
                    // IllegalArgumentException, which the catch below handles.
                    intent.putExtra("android.intent.extra.STREAM",
                            FileProvider.getUriForFile(Edit_Activity.this,
                                    "com.talretix.text.photo.frame.alphabet.fireletter.provider", file));
                    // The intent is started without a chooser; if no app handles the send action,
                    // the resulting exception ends up in the catch below.
                    startActivity(intent);
                } catch (Exception e) {
                    // Any I/O or provider failure prints a stack trace and tells the user.
                    e.printStackTrace();
                    Toast.makeText(Edit_Activity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Brings back the full button row hidden by the save handler; the action bar stays hidden.
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonsLayout.setVisibility(View.VISIBLE);
                shortLayout.setVisibility(View.GONE);
            }
        });
    }
}
