/*
 * Adapts a list of FilterItem entries for an AdapterView, drawing each row as a GPUImageView that
 * shows one shared bitmap with that row's filter applied. Rows reuse inflated views through a
 * ViewHolder kept in the view's tag. The selected index is only stored and returned here.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.GPUImageFilterTools;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterAdapter extends BaseAdapter {

    List<FilterItem> filters;
    Context context;
    private int selected = 0;
    private Bitmap bitmap;

    public FilterAdapter(Context context, List<FilterItem> filters, Bitmap bitmap) {

        this.filters = filters;
        this.context = context;
        this.bitmap = bitmap;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int i) {
        return filters.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows whatever item sits at that position if
        // the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // Inflate and look up the image view only for a new row; a recycled row gets its holder
        // back from the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (GPUImageView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FilterItem item = (FilterItem) getItem(i);
        // Each bind sets the image again and builds a new filter from the item's FilterType, so a
        // recycled row never keeps the previous row's filter.
        holder.imageView.setImage(bitmap);
        holder.imageView.setFilter(GPUImageFilterTools.createFilterForType(context, item.getFilterType()));
        return convertView;

    }


    class ViewHolder {
        GPUImageView imageView;
    }


}
