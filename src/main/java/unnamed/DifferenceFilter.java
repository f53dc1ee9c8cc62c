package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Difference effect: the picture with the theme's effect picture.
public class DifferenceFilter extends GPUImageTwoInputFilter {
}
