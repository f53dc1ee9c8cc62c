/*
 * Gives the backend's base URL and categories path. It also stores the chosen theme's category and
 * zip name in the private "theme" preferences, so they outlive the screen that set them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// Where the app finds its backend, and the theme chosen.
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

    private SharedPreferences preferences() {
        return context.getSharedPreferences("theme", Context.MODE_PRIVATE);
    }

    // the chosen theme: its category (folder) and zip name
    public void setThemeFolder(String category) {
        preferences().edit().putString("folder", category).apply();
    }

    public void setThemeFileName(String fileName) {
        preferences().edit().putString("file", fileName).apply();
    }

    /**
     * Both getters return an empty string until a theme has been saved. apply() updates memory at
     * once, so a read right after a set sees the new value.
     */
    public String getThemeFolder() {
        return preferences().getString("folder", "");
    }

    public String getThemeFileName() {
        return preferences().getString("file", "");
    }
}
