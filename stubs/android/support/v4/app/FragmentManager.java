package android.support.v4.app;

import android.util.SparseArray;
import android.view.ViewGroup;

/** Stand-in for the support library's FragmentManager: one fragment per container view. */
public class FragmentManager {
    private final FragmentActivity activity;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        return fragments.get(id);
    }

    // puts the fragment's view in the container in place of the fragment that was there
    void replace(int containerViewId, Fragment fragment) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerViewId);
        Fragment old = fragments.get(containerViewId);
        if (old != null && old.view != null) {
            container.removeView(old.view);
        }
        fragments.put(containerViewId, fragment);
        fragment.activity = activity;
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
    }
}
