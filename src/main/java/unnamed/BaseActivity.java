package unnamed;

import android.support.v4.app.FragmentActivity;

// The app's screens.
public class BaseActivity extends FragmentActivity {
}
