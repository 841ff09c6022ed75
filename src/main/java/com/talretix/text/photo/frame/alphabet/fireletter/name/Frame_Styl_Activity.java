/*
 * Holds the static frame list that Frame_Activity also reads, and shows it in a two-column grid.
 * It hands the raw array to FrameAdapter instead of wrapping each id as Frame_Activity does.
 */
package com.talretix.text.photo.frame.alphabet.fireletter.name;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import base.BaseActivity;
import photo.editor.FrameAdapter;

/**
 * Lists the frames in a two-column grid; clicking one opens EditActivity with it.
 */
public class Frame_Styl_Activity extends BaseActivity {

    // The frames of both frame screens, in the order of EditActivity's frameItems.
    public static final int[] frames = new int[]{
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame15, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame16, R.drawable.frame7, R.drawable.frame17,
            R.drawable.frame18, R.drawable.frame19, R.drawable.frame20, R.drawable.frame21,
            R.drawable.frame14, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24
    };

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses Frame_Activity's layout, so both screens depend on the same recyclerviewframe id.
        setContentView(R.layout.activity_frame);
        actionBarHelper().apply();

        recyclerView = findViewById(R.id.recyclerviewframe);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // FrameAdapter gets the array and this activity as its context; no click handling is set
        // in this class.
        recyclerView.setAdapter(new FrameAdapter(this, frames));
    }
}
