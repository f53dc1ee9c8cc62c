/*
 * Shows one picture in an ImageView built in code that adjusts its bounds to the image. The
 * picture is loaded through a file Uri from the path in the FinalURI extra or, without that extra,
 * from the gallery folder in external storage.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

import unnamed.BaseActivity;

// Shows a saved picture: the file given as "FinalURI", else the one chosen in the gallery.
public class FinalImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        setContentView(image);
        String path = getIntent().getStringExtra("FinalURI");
        // The fallback reads the static GalleryView.selectedImageName. If that is null, the path
        // ends in the text null.
        if (path == null) {
            path = Environment.getExternalStorageDirectory() + "/MagicEffect/Gallery/" + GalleryView.selectedImageName;
        }
        image.setImageURI(Uri.fromFile(new File(path)));
    }
}
