package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Vignette effect: the picture with the theme's effect picture.
public class VignetteFilter extends GPUImageTwoInputFilter {
}
