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
        // Only the current sticker shows its delete handle, so it is the one that raised the event.
        EditActivity.frameLayout.removeView(StickerAdapter.currentSticker);
    }

    public StickerCallbackListener(StickerAdapter adapter)
    {
        this.owner = adapter;
    }
}
