/*
 * Keeps a contrast value. The no-argument constructor starts at the neutral 1.0, and
 * FilterAdjuster maps slider 0 to 100 onto 0 to 2, so 50 lands on 1.0.
 */
package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Contrast: 1.0 leaves the picture as it is.
public class ContrastFilter extends GPUImageFilter {
    float contrast;

    public ContrastFilter() {
        this(1.0f);
    }

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
