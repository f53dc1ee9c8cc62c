package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Blend effect: the picture with the theme's effect picture.
public class BlendFilter extends GPUImageTwoInputFilter {
}
