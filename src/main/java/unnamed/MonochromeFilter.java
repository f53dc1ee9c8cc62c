package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Monochrome effect: the picture with the theme's effect picture.
public class MonochromeFilter extends GPUImageTwoInputFilter {
}
