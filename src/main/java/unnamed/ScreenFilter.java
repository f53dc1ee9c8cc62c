package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Screen effect: the picture with the theme's effect picture.
public class ScreenFilter extends GPUImageTwoInputFilter {
}
