package unnamed;

/**
 * Has the same fields as BannerItem without promoBanner. All values are Strings stored exactly as
 * passed, with no checks.
 */
public class IconItem {
    String id;
    String acName;
    String appName;
    String packageName;
    String shortDescription;
    String logo;
    String icon;
    String views;
    String downloads;
    public IconItem(String id,String acName,String appName,String packageName,String shortDescription,String logo,String icon,String views,String downloads)
    {
        this.id=id;
        this.acName=acName;
        this.appName=appName;
        this.packageName=packageName;
        this.shortDescription=shortDescription;
        this.logo=logo;
        this.icon=icon;
        this.views=views;
        this.downloads=downloads;

    }

}
