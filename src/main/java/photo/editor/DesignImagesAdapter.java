/*
 * Shows a row of drawable resources and draws a border around the selected one. A tap goes through
 * ItemClickListener, which reports the resource id to the EditCallback as a string, moves the
 * selection flag to that item and redraws the list. The selection lives in the ImageItem objects,
 * so the list passed in is shared with the listeners.
 */
package photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import java.util.ArrayList;

public class DesignImagesAdapter extends RecyclerView.Adapter
{
    public EditCallback editor;
    public ArrayList<ImageItem> items = new ArrayList<>();
    public Context context;

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ImageHolder itemHolder = (ImageHolder) holder;

        itemHolder.image.setImageResource(items.get(position).resId);

        // Both branches set a background because a recycled holder may still show the border of
        // the item it displayed before.
        if (items.get(position).selected)
            itemHolder.container.setBackground(context.getResources().
                    getDrawable(R.drawable.bg_border_black));
        else
            itemHolder.container.setBackground(context.getResources().getDrawable(R.drawable.bg_border_null));

        // The position is captured at bind time. After notifyDataSetChanged every holder is bound
        // again, so the listeners pick up current positions.
        itemHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.design_images_adapter, parent, false));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder
    {
        public ImageView image;
        public RelativeLayout container;

        public ImageHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            container = itemView.findViewById(R.id.rl);
        }
    }

    public DesignImagesAdapter(Context context, ArrayList<ImageItem> items, EditCallback editor)
    {
        this.context = context;
        this.items = items;
        this.editor = editor;
    }
}
