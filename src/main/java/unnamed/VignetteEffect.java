package unnamed;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Vignette of a colour around a centre, fading in between start and end (fractions of the radius).
public class VignetteEffect extends GPUImageFilter {
    PointF center;
    float[] color;
    float start;
    float end;

    public VignetteEffect(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }
}
