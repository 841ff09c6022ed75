/*
 * Takes the static current sticker out of edit mode on click; that sticker must already be set.
 */
package photo.editor;

import android.view.View;

public class DeselectClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        StickerAdapter.currentSticker.setInEdit(false);
    }

    public DeselectClickListener(StickerAdapter adapter)
    {
    }
}
