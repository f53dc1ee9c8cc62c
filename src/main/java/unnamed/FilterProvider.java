/*
 * Supplies a fixed catalogue of photo filters through one shared instance. getInstance creates
 * that instance lazily on its first call. getFilters builds a fresh list on every call, pairing a
 * string id with a FilterType and a string resource. The adapter later turns each FilterType into
 * a GPU filter.
 */
package unnamed;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.GPUImageFilterTools.FilterType;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import java.util.ArrayList;
import java.util.List;

public class FilterProvider {
    /**
     * Null until the first getInstance call; after that, every call returns this same object.
     */
    private static FilterProvider instance;

    public static FilterProvider getInstance() {
        // This first null check skips the lock once the instance exists, so later calls do no
        // synchronization.
        if (instance == null) {
            synchronized (FilterProvider.class) {
                // Checked again under the lock because two threads can both pass the outer check;
                // only the first to enter creates the instance, and the second finds it already
                // set.
                if (instance == null) {
                    instance = new FilterProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private FilterProvider() {
    }


    /**
     * Returns 44 entries in a fixed order, with ids running as strings from "3" to "46"; this
     * insertion order is the order a list built from it shows.
     */
    public List<FilterItem> getFilters() {

        // A new list on each call, so a caller that sorts or removes entries does not change what
        // the next caller gets.
        List<FilterItem> filters = new ArrayList<>();

         // Every entry passes 0 as the third argument; only the id, the FilterType and the title
         // string resource differ.
         filters.add(new FilterItem("3", FilterType.ACV_alice_in_wonderland, 0, R.string.alice_in_wonderland));
        filters.add(new FilterItem("4", FilterType.ACV_ambers, 0, R.string.ambers));
        filters.add(new FilterItem("5", FilterType.ACV_august_march, 0, R.string.august_march));
        filters.add(new FilterItem("6", FilterType.ACV_aurora, 0, R.string.aurora));
        filters.add(new FilterItem("7", FilterType.ACV_blood_orange, 0, R.string.blood_orange));
        filters.add(new FilterItem("8", FilterType.ACV_blue_poppies, 0, R.string.blue_poppies));
        filters.add(new FilterItem("9", FilterType.ACV_carousel, 0, R.string.carousel));
        filters.add(new FilterItem("10", FilterType.ACV_cold_desert, 0, R.string.cold_desert));
        filters.add(new FilterItem("11", FilterType.ACV_cold_heart, 0, R.string.cold_heart));
        filters.add(new FilterItem("12", FilterType.ACV_digital_film, 0, R.string.digital_film));
        filters.add(new FilterItem("13", FilterType.ACV_documentary, 0, R.string.documentary));
        filters.add(new FilterItem("14", FilterType.ACV_electric, 0, R.string.electric));
        filters.add(new FilterItem("15", FilterType.ACV_ghosts_in_your_head, 0, R.string.ghosts_in_your_head));
        filters.add(new FilterItem("16", FilterType.ACV_good_luck_charm, 0, R.string.good_luck_charm));
        filters.add(new FilterItem("17", FilterType.ACV_green_envy, 0, R.string.green_envy));
        filters.add(new FilterItem("18", FilterType.ACV_humming_bees, 0, R.string.humming_bees));
        filters.add(new FilterItem("19", FilterType.ACV_hummingbirds, 0, R.string.hummingbirds));
        filters.add(new FilterItem("20", FilterType.ACV_kiss_kiss, 0, R.string.kiss_kiss));
        filters.add(new FilterItem("21", FilterType.ACV_left_hand_blues, 0, R.string.left_hand_blues));
        filters.add(new FilterItem("22", FilterType.ACV_light_parades, 0, R.string.light_parades));
        filters.add(new FilterItem("23", FilterType.ACV_lullabye, 0, R.string.lullabye));
        filters.add(new FilterItem("24", FilterType.ACV_midnight_hour, 0, R.string.midnight_hour));
        filters.add(new FilterItem("25", FilterType.ACV_moth_wings, 0, R.string.moth_wings));
        filters.add(new FilterItem("26", FilterType.ACV_old_postcards, 0, R.string.old_postcards));
        filters.add(new FilterItem("27", FilterType.ACV_old_postcards_ii, 0, R.string.old_postcards_ii));
        filters.add(new FilterItem("28", FilterType.ACV_peacock_feathers, 0, R.string.peacock_feathers));
        filters.add(new FilterItem("29", FilterType.ACV_pistol, 0, R.string.pistol));
        filters.add(new FilterItem("30", FilterType.ACV_ragdoll, 0, R.string.ragdoll));
        filters.add(new FilterItem("31", FilterType.ACV_rivers_and_rain, 0, R.string.rivers_and_rain));
        filters.add(new FilterItem("32", FilterType.ACV_rose_thorns_one, 0, R.string.rose_thorns_one));
        filters.add(new FilterItem("33", FilterType.ACV_rose_thorns_two, 0, R.string.rose_thorns_two));
        filters.add(new FilterItem("34", FilterType.ACV_set_you_free, 0, R.string.set_you_free));
        filters.add(new FilterItem("35", FilterType.ACV_snow_white, 0, R.string.snow_white));
        filters.add(new FilterItem("36", FilterType.ACV_sparks, 0, R.string.sparks));
        filters.add(new FilterItem("37", FilterType.ACV_toes_in_the_ocean, 0, R.string.toes_in_the_ocean));
        filters.add(new FilterItem("38", FilterType.ACV_twin_lungs, 0, R.string.twin_lungs));
        filters.add(new FilterItem("39", FilterType.ACV_tz_curves_s, 0, R.string.tz_curves_s));
        filters.add(new FilterItem("40", FilterType.ACV_wild_at_heart, 0, R.string.wild_at_heart));
        filters.add(new FilterItem("41", FilterType.ACV_window_warmth, 0, R.string.window_warmth));
        filters.add(new FilterItem("42", FilterType.ACV_daisyspell, 0, R.string.daisyspell));
        filters.add(new FilterItem("43", FilterType.ACV_goldvase, 0, R.string.goldvase));
        filters.add(new FilterItem("44", FilterType.ACV_lemonpell, 0, R.string.lemonpell));
        filters.add(new FilterItem("45", FilterType.ACV_oldpoppy, 0, R.string.oldpoppy));
        filters.add(new FilterItem("46", FilterType.ACV_ivorybow, 0, R.string.ivorybow));

        return filters;
    }



}
