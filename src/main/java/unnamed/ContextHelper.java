package unnamed;

import android.content.Context;

// Where the app finds its backend.
public class ContextHelper {
    private Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }

    public String getBaseUrl() {
        return AppConfig.baseUrl;
    }

    public String getCategoriesPath() {
        return "/index.php/api/getcategories";
    }
}
