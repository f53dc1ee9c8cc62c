package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Saturation: 1.0 leaves the picture as it is, 0.0 makes it grey.
public class ShadowFilter extends GPUImageFilter {
    float saturation;

    public ShadowFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
