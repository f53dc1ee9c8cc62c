/*
 * Inflates the home layout and sends taps on its three buttons, through one onClick, to three
 * screens started as activities. Before starting its screen, the top-collection button rebuilds
 * the static StoragePaths.themeItems from every theme category that ThemeStore returns. None of
 * the Intents carries extras.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.R;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.activities.GalleryView;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities.MagicEffectPreviewFragment;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.fragment.activities.TopCollectionPreviewFragment;

import java.util.ArrayList;

// The home screen: the theme categories, all themes at once, and the gallery of saved pictures.
public class HomeFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        view.findViewById(R.id.home_categories).setOnClickListener(this);
        view.findViewById(R.id.home_top_collection).setOnClickListener(this);
        view.findViewById(R.id.home_gallery).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_categories:
                // The target class is started as an activity by its class, as are the other two
                // targets.
                startActivity(new Intent(getActivity(), MagicEffectPreviewFragment.class));
                break;
            case R.id.home_top_collection:
                // A new list on each tap, so repeated taps do not pile up duplicates. Items keep
                // ThemeStore's category order, then the order within each category.
                StoragePaths.themeItems = new ArrayList<>();
                for (PackItem category : new ThemeStore(getActivity()).getThemes()) {
                    StoragePaths.themeItems.addAll(category.getItems());
                }
                startActivity(new Intent(getActivity(), TopCollectionPreviewFragment.class));
                break;
            case R.id.home_gallery:
                startActivity(new Intent(getActivity(), GalleryView.class));
                break;
        }
    }
}
