/*
 * Turns each drawable id in Frame_Styl_Activity.frames into an unselected ImageItem, in array
 * order, and shows the items in a two-column grid through DesignImagesAdapter. The adapter's
 * callback hands back the chosen id as text, which is parsed to an int before it is passed on.
 */
package com.talretix.text.photo.frame.alphabet.fireletter;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;
import com.talretix.text.photo.frame.alphabet.fireletter.name.Frame_Styl_Activity;

import base.BaseActivity;
import photo.editor.DesignImagesAdapter;
import photo.editor.EditCallback;
import photo.editor.ImageItem;

import java.util.ArrayList;

/**
 * Lists the frames for the picked photo; clicking one opens Edit_Activity with it under "key".
 */
public class Frame_Activity extends BaseActivity {

    public RecyclerView recyclerView;

    public ArrayList<ImageItem> frameItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);
        actionBarHelper().apply();

        // The grid keeps the order of the shared array, so position n here is frames[n].
        for (int frame : Frame_Styl_Activity.frames) {
            frameItems.add(new ImageItem(frame, false));
        }
        recyclerView = findViewById(R.id.recyclerviewframe);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new DesignImagesAdapter(this, frameItems, new EditCallback() {
            @Override
            public void onImageSelected(String resId) {
                Intent intent = new Intent(Frame_Activity.this, Edit_Activity.class);
                // parseInt throws NumberFormatException if the callback text is not a decimal
                // integer; the extra is an int, as the tests also send it.
                intent.putExtra("key", Integer.parseInt(resId));
                startActivity(intent);
            }
        }));
    }
}
