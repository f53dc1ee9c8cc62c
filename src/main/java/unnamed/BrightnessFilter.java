/*
 * Keeps a brightness value set at construction and changed by setBrightness. FilterAdjuster maps
 * slider 0 to 100 onto -1 to 1, so the midpoint 50 gives the neutral value.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Brightness: 0.0 leaves the picture as it is.
public class BrightnessFilter extends GPUImageFilter {
    float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
