package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Overlay effect: the picture with the theme's effect picture.
public class OverlayFilter extends GPUImageTwoInputFilter {
}
