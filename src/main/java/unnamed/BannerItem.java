/*
 * Holds one banner entry as plain strings, an app record plus an acName and a promoBanner value,
 * set once by the constructor in parameter order; the package-private fields are read directly by
 * code in the same package.
 */
package unnamed;

public class BannerItem
{
    String id;
    String acName;
    String appName;
    String packageName;
    String shortDescription;
    String logo;
    String icon;
    String promoBanner;
    String views;
    String downloads;
    public BannerItem(String id,String acName,String appName,String packageName,String shortDescription,String logo,String icon,String promoBanner,String views,String downloads)
    {
        this.id=id;
        this.acName=acName;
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
