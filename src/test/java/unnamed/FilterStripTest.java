/*
 * Checks FilterProvider's list of 44 filters by its first and last entries and their names. It
 * then puts them in an HListView through FilterAdapter: each item must hold a GPUImageView showing
 * the same picture through a BaseFilter with four curves, and a click on an item must reach the
 * strip's item listener with its position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.GPUImageFilterTools.FilterType;

import it.sephiroth.android.library.widget.HListView;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterStripTest {
    @Test
    public void theStripShowsTheFortyFourFiltersInOrderOverThePicture() throws Exception {
        // A plain activity serves only as the context and for string resources.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<FilterItem> filters = FilterProvider.getInstance().getFilters();
        assertEquals(44, filters.size());
        assertEquals(FilterType.ACV_alice_in_wonderland, filters.get(0).getFilterType());
        assertEquals("Alice In Wonderland", activity.getString(filters.get(0).getNameResId()));
        assertEquals(FilterType.ACV_ivorybow, filters.get(43).getFilterType());
        assertEquals("Ivorybow", activity.getString(filters.get(43).getNameResId()));

        // A blank 8x6 bitmap, since only its identity is checked.
        Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        HListView strip = new HListView(activity, null);
        strip.setAdapter(new FilterAdapter(activity, filters, picture));
        // The strip lays out all 44 items at once.
        assertEquals(44, strip.getChildCount());
        for (int i = 0; i < 44; i++) {
            GPUImageView item = (GPUImageView) strip.getChildAt(i).findViewById(com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R.id.imageview);
            // Each item shows the very bitmap handed to the adapter, not a copy.
            assertSame(picture, item.capture());
            BaseFilter filter = (BaseFilter) item.getFilter();
            assertEquals(4, filter.curves.length);
        }

        List<Integer> clicked = new ArrayList<>();
        strip.setOnItemClickListener((parent, view, position, id) -> {
            // The listener is called with the strip itself as parent.
            assertSame(strip, parent);
            clicked.add(position);
        });
        strip.getChildAt(3).performClick();
        // One click on the fourth item gives exactly one call, at position 3.
        assertEquals(List.of(3), clicked);
    }
}
