package unnamed;

public class AppInfo {

    String id;
    String title;
    String subtitle;
    String imageUrl;
    String description;
    String category;
    String link;
    String iconUrl;
    String extra;
    public AppInfo(String id,String title,String subtitle,String imageUrl,String description,String category,String link,String iconUrl,String extra)
    {
        this.id=id;
        this.title=title;
        this.subtitle=subtitle;
        this.imageUrl=imageUrl;
        this.description=description;
        this.category=category;
        this.link=link;
        this.iconUrl=iconUrl;
        this.extra=extra;
    }
}
