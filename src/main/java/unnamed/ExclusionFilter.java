package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Exclusion effect: the picture with the theme's effect picture.
public class ExclusionFilter extends GPUImageTwoInputFilter {
}
