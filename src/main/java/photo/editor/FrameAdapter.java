/*
 * Lists frames from an int array of drawable resource ids. Each bound holder gets its frame loaded
 * by Glide and a click listener that opens EditActivity with that frame's id. The inflater is
 * created once from the activity and reused for every holder.
 */
package photo.editor;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talretix.text.photo.frame.alphabet.fireletter.name.Frame_Styl_Activity;
import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class FrameAdapter extends RecyclerView.Adapter {
    public Frame_Styl_Activity activity;
    public LayoutInflater inflater;
    public int[] frameIds;
    public ImageView backgroundView;
    public ImageView frameView;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FrameAdapter.FrameHolder viewHolder = (FrameHolder) holder;

        // Loads the background with a null model and the AUTOMATIC disk cache strategy.
        Glide.with(this.activity).asBitmap().load((Object) null).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).into(viewHolder.backgroundView);

        // Glide loads the resource id at this position into the holder's frame view. The array
        // must keep its length while the list is shown, because getItemCount reads that length.
        Glide.with(this.activity).load(this.frameIds[position]).into(viewHolder.frameView);
        // OpenEditorClickListener reads frameIds at click time, using the position captured here.
        viewHolder.frameView.setOnClickListener(new OpenEditorClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameAdapter.FrameHolder(this.inflater.inflate(R.layout.viewframe, parent, false));
    }


    @Override
    public int getItemCount() {
        // An empty array gives zero items.
        return frameIds.length;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position stops RecyclerView from reusing a holder across
        // positions, even though every item is inflated from the same layout.
        return position;
    }



    /**
     * Keeps its own views, so binding targets the holder that is bound.
     */
    public class FrameHolder extends RecyclerView.ViewHolder {
        public ImageView backgroundView;
        public ImageView frameView;

        public FrameHolder(View view) {
            super(view);
            frameView = view.findViewById(R.id.imageframe);
            backgroundView = view.findViewById(R.id.backg);
           LinearLayout mainli = view.findViewById(R.id.llframe);
        }
    }

    public FrameAdapter(Frame_Styl_Activity activity, int[] frameIds) {

        this.activity = activity;
        this.frameIds = frameIds;
        this.inflater = LayoutInflater.from(activity);
    }
}
