/*
 * Builds tone-curve filters from the FilterType constants, and maps a 0 to 100 slider position
 * onto the one parameter of a few adjustable filters. createFilterForType calls curveOf to turn a
 * constant into a raw resource id, opens that resource and hands the stream to
 * BaseFilter.loadToneCurve. FilterAdjuster wraps one filter. On each adjust call it picks the
 * setter and the target range from the filter's runtime class, then converts the percentage with
 * range.
 */
package com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import unnamed.BaseFilter;
import unnamed.BrightnessFilter;
import unnamed.ContrastFilter;
import unnamed.ShadowFilter;
import unnamed.VignetteEffect;

// The editor's filters by type, and the slider that moves an adjustable filter through its range.
public class GPUImageFilterTools {

    // tone-curve filters; each has its curve in res/raw under the name after ACV_
    public enum FilterType {
        ACV_alice_in_wonderland,
        ACV_ambers,
        ACV_august_march,
        ACV_aurora,
        ACV_blood_orange,
        ACV_blue_poppies,
        ACV_carousel,
        ACV_cold_desert,
        ACV_cold_heart,
        ACV_digital_film,
        ACV_documentary,
        ACV_electric,
        ACV_ghosts_in_your_head,
        ACV_good_luck_charm,
        ACV_green_envy,
        ACV_humming_bees,
        ACV_hummingbirds,
        ACV_kiss_kiss,
        ACV_left_hand_blues,
        ACV_light_parades,
        ACV_lullabye,
        ACV_midnight_hour,
        ACV_moth_wings,
        ACV_old_postcards,
        ACV_old_postcards_ii,
        ACV_peacock_feathers,
        ACV_pistol,
        ACV_ragdoll,
        ACV_rivers_and_rain,
        ACV_rose_thorns_one,
        ACV_rose_thorns_two,
        ACV_set_you_free,
        ACV_snow_white,
        ACV_sparks,
        ACV_toes_in_the_ocean,
        ACV_twin_lungs,
        ACV_tz_curves_s,
        ACV_wild_at_heart,
        ACV_window_warmth,
        ACV_daisyspell,
        ACV_goldvase,
        ACV_lemonpell,
        ACV_oldpoppy,
        ACV_ivorybow
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        BaseFilter filter = new BaseFilter();
        // curveOf runs first. If it returns 0, openRawResource throws Resources.NotFoundException,
        // which is not an IOException and so escapes this method. The try-with-resources closes
        // the stream whether the load succeeds or fails.
        try (InputStream curve = context.getResources().openRawResource(curveOf(context, type))) {
            filter.loadToneCurve(curve);
        } catch (IOException e) {
            // On an IOException the filter is still returned. loadToneCurve assigns its curves
            // only after a complete read, so a truncated file leaves the empty curve set the
            // filter started with.
            e.printStackTrace();
        }
        return filter;
    }

    // the raw resource holding the tone curve of a filter type
    public static int curveOf(Context context, FilterType type) {
        // substring(4) cuts off the four-character prefix, so ACV_cold_heart gives cold_heart.
        // getIdentifier returns 0 when no raw resource has that name.
        return context.getResources().getIdentifier(type.name().substring(4), "raw", context.getPackageName());
    }

    /**
     * Holds one filter and turns slider percentages into that filter's own parameter, changing the
     * passed filter in place.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        // percentage 0..100 of the filter's range
        public void adjust(int percentage) {
            // The runtime class picks both the setter and the range: brightness -1 to 1, contrast
            // 0 to 2, ShadowFilter's saturation 0 to 2, vignette start 0 to 1. A filter of any
            // other class is left unchanged.
            if (filter instanceof BrightnessFilter) {
                ((BrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof ContrastFilter) {
                ((ContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof ShadowFilter) {
                ((ShadowFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof VignetteEffect) {
                ((VignetteEffect) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            }
        }

        /**
         * Linear map with no clamping. For brightness, 50 gives 2 * 50 / 100 - 1 = 0.0, 0 gives
         * -1.0 and 100 gives 1.0, while 150 would give 2.0.
         */
        private static float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
