/*
 * Shows sticker drawables from an int array, each inside a frame that plays a clockwise rotation
 * animation. Tapping one runs StickerClickListener, which adds a new editable sticker to
 * EditActivity's layout. The two static fields are shared with the sticker listeners:
 * currentSticker is the one in edit mode and newSticker is the one most recently added. Because
 * they are static, they are shared across every adapter instance.
 */
package photo.editor;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import widget.EditStateHandler;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import base.BaseActivity;

public class StickerAdapter extends RecyclerView.Adapter {
    public BaseActivity activity;
    public View container;
    public int[] stickerIds;
    public LayoutInflater inflater;
    public ImageView preview;

    public FrameLayout frame;
    public ImageView stickerImage;
    /**
     * Null until the first sticker is added. DeselectClickListener dereferences it directly, so it
     * must be set before that listener can run.
     */
    public static EditStateHandler currentSticker;
    public static EditStateHandler newSticker;



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        StickerAdapter.StickerHolder viewHolder = (StickerHolder) holder;

        // The animation restarts on every bind, including rebinds of a recycled holder.
        viewHolder.frame.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.rotate_clockwise));

        viewHolder.stickerImage.setImageResource(this.stickerIds[position]);
        // The frame, not the image, takes the click. The listener keeps this adapter and the
        // captured position.
        viewHolder.frame.setOnClickListener(new StickerClickListener(StickerAdapter.this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerHolder(this.inflater.inflate(R.layout.viewsticker, parent, false));
    }


    @Override
    public int getItemCount() {
        return stickerIds.length;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is only reused for the same position.
        return position;
    }


    /**
     * The holder keeps its own views, so onBindViewHolder updates the holder passed in.
     */
    public class StickerHolder extends RecyclerView.ViewHolder {
        public FrameLayout frame;
        public ImageView stickerImage;
        public StickerHolder(View view) {
            super(view);
            stickerImage = view.findViewById(R.id.stickerss2);
            frame = view.findViewById(R.id.frame2);
        }
    }

    public StickerAdapter(BaseActivity activity, int[] stickerIds, ImageView preview, View container) {
        this.activity = activity;
        this.stickerIds = stickerIds;
        this.preview = preview;
        this.container = container;
        this.inflater = LayoutInflater.from(activity);
    }
}
