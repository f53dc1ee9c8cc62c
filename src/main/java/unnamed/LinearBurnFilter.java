package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's LinearBurn effect: the picture with the theme's effect picture.
public class LinearBurnFilter extends GPUImageTwoInputFilter {
}
