package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's FragmentActivity: an Activity with a FragmentManager. */
public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
