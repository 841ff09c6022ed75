/*
 * On click, decodes the image file at the captured position into a full bitmap, stores it on the
 * adapter and in SharedBitmap, then starts Image_share_Activity. The bitmap is handed over through
 * SharedBitmap rather than through the Intent.
 */
package photo.editor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.talretix.text.photo.frame.alphabet.fireletter.name.Image_share_Activity;

public class ImageShareClickListener implements View.OnClickListener {
    public final AlbumAdapter owner;
    public final int index;


    @Override
    public void onClick(View v) {
        this.owner.preview = BitmapFactory.decodeFile(this.owner.paths.get(this.index));
        SharedBitmap.INSTANCE.bitmap = this.owner.preview;
        this.owner.activity.startActivity(new Intent(this.owner.activity, Image_share_Activity.class));
    }

    public ImageShareClickListener(AlbumAdapter adapter, int position) {
        this.owner = adapter;
        this.index = position;
    }
}
