/*
 * Shows every file in the DCIM subfolder named after the app, on primary external storage, as a
 * grid of two rows that scrolls sideways. onCreate resolves and creates that folder, fills
 * imagePaths with absolute paths and passes the list to AlbumAdapter inside the activity_album
 * layout.
 */
package com.talretix.text.photo.frame.alphabet.fireletter.name;

import android.os.Bundle;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.editor.AlbumAdapter;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class Album_Activity extends BaseActivity {

    public RecyclerView recyclerView;

    /**
     * Stays null when external storage is not mounted; the listing is then skipped and the grid
     * stays empty.
     */
    public File albumDir;

    /**
     * Holds absolute paths in the order listFiles returns them, which the platform does not
     * guarantee to be sorted.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album);
        actionBarHelper().apply();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewalbum);

        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            File filesDir = Environment.getExternalStorageDirectory();
            // Example: with a storage root of /storage/emulated/0 and an app name of Name, the
            // folder is /storage/emulated/0/DCIM/Name.
            albumDir = new File(filesDir.getPath() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + getString(R.string.app_name));
            if (!albumDir.exists()) {
                albumDir.mkdirs();
            }
        }

        // The list is cleared before filling so the adapter sees only this listing.
        imagePaths.clear();
        if (albumDir != null && albumDir.isDirectory()) {
            // listFiles returns null on an I/O error even for a directory; the grid then stays empty.
            File[] files = albumDir.listFiles();
            for (File file : files != null ? files : new File[0]) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
        RecyclerView.Adapter adapter = new AlbumAdapter(this, imagePaths);
        // With horizontal orientation the span count of 2 means two rows, unlike the two-column
        // grid in My_Photo_Activity.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Animation recycle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        recyclerView.startAnimation(recycle);
    }
}
