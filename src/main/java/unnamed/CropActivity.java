/*
 * Decodes the source picture in onCreate and shows it. crop() then cuts the centred part,
 * compresses it to the output Uri, and finishes with RESULT_OK and that Uri. Any failure goes
 * through fail(), which finishes with RESULT_ERROR and the exception, which CropImage.getError
 * reads back.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// The crop screen of CropImage: shows the picture; Done crops it to the largest centred part of the
// chosen shape (or keeps it whole when freeform or with no shape) and writes it to the output Uri.
public class CropActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            picture = BitmapFactory.decodeStream(in);
            if (picture == null) throw new IOException("Not a picture");
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well as IOException, so a failure while opening or
            // decoding still ends in an error result. The return keeps the screen from being set
            // up with no picture.
            fail(e);
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(picture);
        findViewById(R.id.crop_done).setOnClickListener(v -> crop());
    }

    private void fail(Exception e) {
        setResult(CropImage.RESULT_ERROR, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        finish();
    }

    private void crop() {
        Intent intent = getIntent();
        float x = intent.getFloatExtra(CropImage.EXTRA_RATIO_X, 0), y = intent.getFloatExtra(CropImage.EXTRA_RATIO_Y, 0);
        int width = picture.getWidth(), height = picture.getHeight();
        if (!intent.getBooleanExtra(CropImage.EXTRA_FREEFORM, false) && x > 0 && y > 0) {
            // Keeps the side that limits the shape and shortens the other. A 4000x3000 picture at
            // 3:4 gives 4000*4 > 3000*3, so width becomes round(3000*3/4) = 2250. A 1000x2000
            // picture at 1:1 keeps its width, and height becomes 1000.
            if (width * y > height * x) width = Math.round(height * x / y);
            else height = Math.round(width * y / x);
        }
        // The offsets centre the cut: the 2250-wide crop starts at (4000-2250)/2 = 875.
        Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
        Uri output = intent.getParcelableExtra(CropImage.EXTRA_OUTPUT);
        String format = intent.getStringExtra(CropImage.EXTRA_FORMAT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // The format name is written by Options.setOutputFormat through name(), so valueOf
            // maps it back. With no format set, the output is JPEG at quality 90.
            cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                    intent.getIntExtra(CropImage.EXTRA_QUALITY, 90), out);
        } catch (IOException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_OUTPUT, output));
        finish();
    }
}
