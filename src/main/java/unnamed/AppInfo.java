/*
 * Holds one app's details as plain strings, including view and download counts, set once by the
 * constructor in parameter order; the fields are package-private, so code in the same package
 * reads them directly.
 */
package unnamed;

public class AppInfo {

    String id;
    String appName;
    String packageName;
    String shortDescription;
    String logo;
    String icon;
    String promoBanner;
    String views;
    String downloads;
    public AppInfo(String id,String appName,String packageName,String shortDescription,String logo,String icon,String promoBanner,String views,String downloads)
    {
        this.id=id;
        this.appName=appName;
        this.packageName=packageName;
        this.shortDescription=shortDescription;
        this.logo=logo;
        this.icon=icon;
        this.promoBanner=promoBanner;
        this.views=views;
        this.downloads=downloads;
    }
}
