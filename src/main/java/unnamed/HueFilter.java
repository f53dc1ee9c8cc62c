/*
 * Stores the hue in degrees given at construction. There is no setter, so a different hue needs a
 * new filter.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Hue rotation, in degrees.
public class HueFilter extends GPUImageFilter {
    int hue;

    public HueFilter(int hue) {
        this.hue = hue;
    }
}
