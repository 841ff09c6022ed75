/*
 * Forwards a click to the adapter's preview image by calling performClick on it, so the preview's
 * own listener runs.
 */
package photo.editor;

import android.view.View;

public class ProxyClickListener implements View.OnClickListener
{
    public final StickerAdapter owner;

    @Override
    public void onClick(View v)
    {
        this.owner.preview.performClick();
    }

    public ProxyClickListener(StickerAdapter adapter)
    {
        this.owner = adapter;
    }
}
