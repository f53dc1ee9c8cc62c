package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Invert effect: the picture with the theme's effect picture.
public class InvertFilter extends GPUImageTwoInputFilter {
}
