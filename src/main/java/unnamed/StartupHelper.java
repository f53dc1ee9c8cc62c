package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.exit.services.SettingService;
import com.bravevan.potoeditor.magic.effect.photolab.magicphotoeffect.services.DownloadService;

// At start: the theme catalogue and the promoted apps are fetched in the background.
public class StartupHelper {
    public StartupHelper(Activity activity) {
        activity.startService(new Intent(activity, DownloadService.class));
        activity.startService(new Intent(activity, SettingService.class));
    }
}
