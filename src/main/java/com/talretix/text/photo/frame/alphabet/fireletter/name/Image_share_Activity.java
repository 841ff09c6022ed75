/*
 * Reads the bitmap from SharedBitmap.INSTANCE once in onCreate and shows it. On each share click
 * it writes that bitmap as PNG into the external cache dir, turns the file into a content URI
 * through FileProvider and sends it with ACTION_SEND; any failure is only printed.
 */
package com.talretix.text.photo.frame.alphabet.fireletter.name;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.fireletter.text.photo.alphabet.alphabet.fireletter.R;

import base.BaseActivity;
import photo.editor.SharedBitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the picture picked in the album and shares it as the editors share theirs.
 */
public class Image_share_Activity extends BaseActivity {

    public ImageView imageView;

    public Button shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_share);
        actionBarHelper().apply();

        imageView = findViewById(R.id.shareimage);
        shareButton = findViewById(R.id.share);
        // The local keeps the reference taken at creation, so later changes to SharedBitmap do not
        // reach this screen.
        final Bitmap bitmap = SharedBitmap.INSTANCE.bitmap;
        imageView.setImageBitmap(bitmap);
        shareButton.setOnClickListener(view -> {
            try {
                // The name is fixed, so each share replaces the previous file.
                File file = new File(getApplicationContext().getExternalCacheDir(), File.separator + "share.png");
                FileOutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI without storage permission of its
                // own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/png");
                // The authority must match this app's FileProvider entry; the tests assert the
                // same string on sent URIs.
                Uri photoURI = FileProvider.getUriForFile(this, "com.talretix.text.photo.frame.alphabet.fireletter.provider", file);
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(intent);
            } catch (Exception e) {
                // No share starts in that case and the user sees nothing.
                e.printStackTrace();
            }
        });
    }
}
