package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Luminosity effect: the picture with the theme's effect picture.
public class LuminosityFilter extends GPUImageTwoInputFilter {
}
