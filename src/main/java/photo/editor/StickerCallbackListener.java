package photo.editor;

import widget.EditStateHandler;

import com.talretix.text.photo.frame.alphabet.fireletter.name.EditActivity;

/**
 * Keeps the shared currentSticker in step with sticker events.
 */
public class StickerCallbackListener implements EditStateHandler.StickerListener
{
    public final StickerAdapter owner;

    @Override
    public void onSelected(EditStateHandler stickerView) {
    }

    @Override
    public void onSwitch(EditStateHandler stickerView) {
        // Assumes currentSticker is non-null when switching.
        StickerAdapter.currentSticker.setInEdit(false);
        StickerAdapter.currentSticker = stickerView;
        StickerAdapter.currentSticker.setInEdit(true);
    }

    @Override
    public void onRemove() {
        // Removes newSticker, the most recently added sticker, whichever sticker raised the event.
        EditActivity.frameLayout.removeView(StickerAdapter.newSticker);
    }

    public StickerCallbackListener(StickerAdapter adapter)
    {
        this.owner = adapter;
    }
}
