package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Dodge effect: the picture with the theme's effect picture.
public class DodgeFilter extends GPUImageTwoInputFilter {
}
