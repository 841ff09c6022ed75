/*
 * Shows images from a list of file path strings. Each bound holder gets its image loaded by Glide
 * from the path and an ImageShareClickListener for that position. On click, the listener decodes
 * the file into SharedBitmap and opens the share screen. The preview field is filled by that
 * listener, not by the adapter.
 */
package photo.editor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
    public BaseActivity activity;
    public ArrayList<String> paths;
    public Bitmap preview;
    public ImageView imageView;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AlbumAdapter.AlbumHolder viewHolder = (AlbumHolder) holder;
        File file = new File(this.paths.get(position));
        RequestManager mRequestManager = Glide.with(this.activity);
        // Loads the image from its path string into the bound holder's own view.
        mRequestManager.asBitmap().load(this.paths.get(position)).into(viewHolder.imageView);

        // The listener keeps the position fixed at bind time but reads paths at click time, so the
        // list must still hold that index when the image is tapped.
        viewHolder.imageView.setOnClickListener(new ImageShareClickListener(AlbumAdapter.this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(this.activity).inflate(R.layout.recyclerviewalbum, parent, false));
    }


    @Override
    public int getItemCount() {
        // Reads the list on every call, so paths must not be null; an empty list shows no items.
        return paths.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position. With ten paths there are ten types.
        return position;
    }



    /**
     * Keeps its own view, so a rebind updates the holder that is bound.
     */
    public class AlbumHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public AlbumHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imagealbum);
        }
    }

    public AlbumAdapter(BaseActivity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;

    }
}
