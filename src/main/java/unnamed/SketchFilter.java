package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Sketch effect: the picture with the theme's effect picture.
public class SketchFilter extends GPUImageTwoInputFilter {
}
