package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Grain effect: the picture with the theme's effect picture.
public class GrainFilter extends GPUImageTwoInputFilter {
}
