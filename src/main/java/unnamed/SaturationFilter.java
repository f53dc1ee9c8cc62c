package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Saturation effect: the picture with the theme's effect picture.
public class SaturationFilter extends GPUImageTwoInputFilter {
}
