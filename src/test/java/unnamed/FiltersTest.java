/*
 * Checks BaseFilter.loadToneCurve on a tone-curve stream of 16-bit big-endian numbers, including
 * that a stream cut short throws IOException and leaves the old curves in place. Then checks how
 * FilterAdjuster maps a 0..100 slider value onto the range of each adjustable filter.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.PointF;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.GPUImageFilterTools.FilterAdjuster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    @Test
    public void aToneCurveFileLoadsItsCurvesAsInputOutputPoints() throws Exception {
        // version 4, two curves: (0,0) (128,160) (255,255) and (0,20) (255,230); points are stored output first
        byte[] acv = {0, 4, 0, 2, 0, 3, 0, 0, 0, 0, 0, (byte) 160, 0, (byte) 128, 0, (byte) 255, 0, (byte) 255,
                0, 2, 0, 20, 0, 0, 0, (byte) 230, 0, (byte) 255};
        BaseFilter filter = new BaseFilter();
        filter.loadToneCurve(new ByteArrayInputStream(acv));

        assertEquals(2, filter.curves.length);
        // PointF equality compares x and y; [0][1] is the first curve's second point.
        assertEquals(new PointF(128, 160), filter.curves[0][1]);
        assertEquals(new PointF(255, 255), filter.curves[0][2]);
        assertEquals(new PointF(0, 20), filter.curves[1][0]);
        assertEquals(new PointF(255, 230), filter.curves[1][1]);
    }

    @Test
    public void aCutShortCurveFileFailsAndKeepsTheCurvesThereWere() throws Exception {
        BaseFilter filter = new BaseFilter();
        PointF[][] before = filter.curves;
        try {
            // The header promises two curves of three points, but the stream ends after the first
            // point's output value.
            filter.loadToneCurve(new ByteArrayInputStream(new byte[]{0, 4, 0, 2, 0, 3, 0, 0}));
            fail();
        } catch (IOException expected) {
        }
        // The very same array remains, so curves are replaced only once a whole file has been
        // read.
        assertSame(before, filter.curves);
    }

    @Test
    public void theSliderMovesEachAdjustedFilterThroughItsRange() {
        BrightnessFilter brightness = new BrightnessFilter(0f);
        ContrastFilter contrast = new ContrastFilter(1f);
        ShadowFilter saturation = new ShadowFilter(1f);
        VignetteEffect vignette = new VignetteEffect(new PointF(0.5f, 0.5f), new float[3], 0f, 1f);
        int[] percents = {0, 50, 100};
        // Rows are brightness, contrast, saturation and vignette start; columns are 0, 50 and 100.
        // Brightness runs -1..1, contrast and saturation 0..2 and vignette start 0..1, so 50 gives
        // 0, 1, 1 and 0.5.
        float[][] expected = {{-1f, 0f, 1f}, {0f, 1f, 2f}, {0f, 1f, 2f}, {0f, 0.5f, 1f}};
        for (int i = 0; i < 3; i++) {
            // A new adjuster for each call must still reach the right value, so nothing carries
            // over from one adjuster to the next.
            new FilterAdjuster(brightness).adjust(percents[i]);
            new FilterAdjuster(contrast).adjust(percents[i]);
            new FilterAdjuster(saturation).adjust(percents[i]);
            new FilterAdjuster(vignette).adjust(percents[i]);
            assertEquals(expected[0][i], brightness.brightness, 1e-6);
            assertEquals(expected[1][i], contrast.contrast, 1e-6);
            assertEquals(expected[2][i], saturation.saturation, 1e-6);
            assertEquals(expected[3][i], vignette.start, 1e-6);
        }
        // Adjusting moves only the vignette's start; its end stays at the constructor's 1.
        assertEquals(1f, vignette.end, 0);
    }
}
