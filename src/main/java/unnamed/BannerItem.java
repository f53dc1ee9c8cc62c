package unnamed;

public class BannerItem
{
    String id;
    String appName;
    String packageName;
    String promoBanner;
    String logo;
    String icon;
    String title;
    String subtitle;
    String description;
    String url;
    public BannerItem(String id,String appName,String packageName,String promoBanner,String logo,String icon,String title,String subtitle,String description,String url)
    {
        this.id=id;
        this.appName=appName;
        this.packageName=packageName;
        this.promoBanner=promoBanner;
        this.logo=logo;
        this.icon=icon;
        this.title=title;
        this.subtitle=subtitle;
        this.description=description;
        this.url=url;
    }
}
