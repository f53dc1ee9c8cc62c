package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Alpha effect: the picture with the theme's effect picture.
public class AlphaFilter extends GPUImageTwoInputFilter {
}
