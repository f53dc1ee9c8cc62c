/*
 * Holds process-wide static settings and four shared, mutable lists that start empty, so any
 * reader sees whatever other code has added to them.
 */
package unnamed;

import java.util.ArrayList;

public class AppConfig {

    public static String appId="YOUR_APP_ID";

    public static String  baseUrl = "http://backend.example/appAdmin";

    public static ArrayList<AppInfo> promos=new ArrayList<AppInfo>();

    public static ArrayList<AppItem> apps=new ArrayList<AppItem>();

    public static ArrayList<BannerItem> banners=new ArrayList<BannerItem>();

    public static ArrayList<IconItem> icons=new ArrayList<IconItem>();

}
