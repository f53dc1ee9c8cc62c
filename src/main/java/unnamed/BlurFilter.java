package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Blur of the given size, in pixels.
public class BlurFilter extends GPUImageFilter {
    int size;

    public BlurFilter(int size) {
        this.size = size;
    }
}
