/*
 * Stores the six strings passed to the constructor without checking them, so nulls pass through.
 * Only the name and the icon location have getters, and Splash1 uses those two to draw a row.
 */
package unnamed;

// One row of CommonAllAppsMaster: an app that the promo backend lists.
public class AppItem {
    String id;
    String appName;
    String packageName;
    String promoBanner;
    String logo;
    String icon;

    public AppItem(String id, String appName, String packageName, String promoBanner, String logo, String icon) {
        this.id = id;
        this.appName = appName;
        this.packageName = packageName;
        this.promoBanner = promoBanner;
        this.logo = logo;
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }
}
