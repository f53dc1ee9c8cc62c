package unnamed;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.GPUImageFilterTools.FilterType;

/**
 * Pairs a filter type with a code, a mode and the string resource id of its name. Only the name
 * and type are exposed.
 */
public class FilterItem {
    private FilterType filterType;
    private int nameResId;
    private int mode;
    private String code;


    public FilterItem(String code, FilterType filterType, int mode, int nameResId) {
        this.filterType = filterType;
        this.mode = mode;
        this.code = code;
        this.nameResId = nameResId;

    }

    public int getNameResId() {
        return nameResId;
    }

    public FilterType getFilterType() {
        return filterType;
    }
}
