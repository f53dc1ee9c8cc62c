package unnamed;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

// A mask's Curve effect: the picture with the theme's effect picture.
public class CurveFilter extends GPUImageTwoInputFilter {
}
