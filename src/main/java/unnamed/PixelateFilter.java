package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Pixelate effect: the picture with the theme's effect picture.
public class PixelateFilter extends GPUImageTwoInputFilter {
}
