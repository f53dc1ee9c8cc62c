package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's SepiaTone effect: the picture with the theme's effect picture.
public class SepiaToneFilter extends GPUImageTwoInputFilter {
}
