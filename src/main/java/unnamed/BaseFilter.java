package unnamed;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Tone-curve filter: keeps the curves of a Photoshop .acv file (composite, red, green, blue ...).
public class BaseFilter extends GPUImageFilter {
    // control points (input, output) of each curve, in file order
    PointF[][] curves = new PointF[0][];

    public void loadToneCurve(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort(); // version
        PointF[][] loaded = new PointF[in.readShort()][];
        for (int i = 0; i < loaded.length; i++) {
            loaded[i] = new PointF[in.readShort()];
            for (int j = 0; j < loaded[i].length; j++) {
                float output = in.readShort();
                loaded[i][j] = new PointF(in.readShort(), output);
            }
        }
        curves = loaded;
    }
}
