package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

// Sepia toning of the whole picture.
public class SepiaFilter extends GPUImageFilter {
}
