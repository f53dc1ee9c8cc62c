package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Posterize effect: the picture with the theme's effect picture.
public class PosterizeFilter extends GPUImageTwoInputFilter {
}
