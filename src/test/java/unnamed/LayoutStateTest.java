package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutStateTest {
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    static class Names extends RecyclerView.Adapter<Holder> {
        final List<String> names = new ArrayList<>(List.of("a", "b", "c"));

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((TextView) holder.itemView).setText(names.get(position) + position);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }

    private static String shown(RecyclerView view) {
        StringBuilder s = new StringBuilder();
        // Children are read in child order, the order the layout placed them.
        for (int i = 0; i < view.getChildCount(); i++) s.append(((TextView) view.getChildAt(i)).getText()).append(' ');
        return s.toString().trim();
    }

    @Test
    public void theLayoutHandsOutEveryAdapterViewInItsDirection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Names names = new Names();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(names);
        assertEquals("a0 b1 c2", shown(list));

        RecyclerView reversed = new RecyclerView(activity);
        reversed.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true));
        reversed.setAdapter(names);
        // With a reversed layout, the last item comes first among the children.
        assertEquals("c2 b1 a0", shown(reversed));

        names.names.add("d");
        names.notifyDataSetChanged();
        // notifyDataSetChanged only asks for a new layout. Measuring here runs the layout so the
        // new item is bound.
        list.measure(0, 0);
        reversed.measure(0, 0);
        assertEquals("a0 b1 c2 d3", shown(list));
        // The added item at position 3 lands at the end, or first when reversed.
        assertEquals("d3 c2 b1 a0", shown(reversed));
    }
}
