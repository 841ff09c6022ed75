/*
 * Adds the sticker at the captured position to EditActivity's frame layout as a new editable view
 * filling that layout. It then moves edit mode from the previous current sticker to the new one
 * and wires the listeners for switching, removing and deselecting.
 */
package photo.editor;

import android.view.View;
import android.widget.RelativeLayout;

import widget.EditStateHandler;

import com.talretix.text.photo.frame.alphabet.fireletter.name.EditActivity;

public class StickerClickListener implements View.OnClickListener
{
    public final StickerAdapter holder;
    public final int index;

    @Override
    public void onClick(View v)
    {

        int resID = this.holder.stickerIds[this.index];
        StickerAdapter.newSticker = new EditStateHandler(this.holder.activity);
        StickerAdapter.newSticker.setImageResource(resID);
        EditActivity.frameLayout.addView(StickerAdapter.newSticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The null check covers the very first sticker, when no current sticker exists yet.
        EditStateHandler previous = StickerAdapter.currentSticker;
        if (previous != null) {
            previous.setInEdit(false);
        }

        StickerAdapter.currentSticker = StickerAdapter.newSticker;
        StickerAdapter.currentSticker.setInEdit(true);
        StickerAdapter.newSticker.setOperationListener(new StickerCallbackListener(this.holder));
        StickerAdapter adapter = this.holder;
        // These are set again on every add. A tap on the preview clears edit mode, and a tap on
        // the container is forwarded to the preview.
        adapter.preview.setOnClickListener(new DeselectClickListener(this.holder));
        adapter.container.setOnClickListener(new ProxyClickListener(this.holder));
    }

    public StickerClickListener(StickerAdapter holder, int position)
    {
        this.holder = holder;
        this.index = position;
    }
}
