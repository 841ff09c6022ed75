/*
 * On click, starts EditActivity with the frame resource id at the captured position, sent as the
 * int extra "key".
 */
package photo.editor;

import android.content.Intent;
import android.view.View;

import com.talretix.text.photo.frame.alphabet.fireletter.name.EditActivity;

public class OpenEditorClickListener implements View.OnClickListener {
    public final FrameAdapter owner;
    public final int index;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                this.owner.activity
                ,EditActivity.class);
        // The receiving screen must read the same "key" name as an int.
        intent.putExtra("key",owner.frameIds[index]);
        this.owner.activity.startActivity(intent);
    }

    public OpenEditorClickListener(FrameAdapter adapter, int position) {
        this.owner = adapter;
        this.index = position;
    }
}
