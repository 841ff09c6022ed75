/*
 * Reports the tapped resource id to the editor callback as a decimal string, then moves the
 * selection flag to the tapped item and redraws the list.
 */
package photo.editor;

import android.view.View;

import java.util.Iterator;

public class ItemClickListener implements View.OnClickListener
{
    public final DesignImagesAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v)
    {
        EditCallback callback = adapter.editor;
        callback.onImageSelected(String.valueOf(adapter.items.get(position).resId));

        Iterator iterator = adapter.items.iterator();
        while (iterator.hasNext())
        {
            ImageItem mItem = (ImageItem) iterator.next();
            mItem.selected = false;
        }
        adapter.items.get(position).selected = true;
        // A full refresh is used because the previously selected item can be anywhere in the list.
        adapter.notifyDataSetChanged();
    }

    public ItemClickListener(DesignImagesAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
