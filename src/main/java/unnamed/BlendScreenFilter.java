package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's BlendScreen effect: the picture with the theme's effect picture.
public class BlendScreenFilter extends GPUImageTwoInputFilter {
}
