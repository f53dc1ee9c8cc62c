package unnamed;

import java.util.ArrayList;

// A theme of the catalogue (its id, category, zip name and lock flag), or a category with its themes.
public class PackItem {
    private String id;
    private String categoryName;
    private String dirName;
    private String lockFlag;
    private ArrayList<PackItem> items;

    public PackItem(String id, String categoryName, String dirName, String lockFlag) {
        this.id = id;
        this.categoryName = categoryName;
        this.dirName = dirName;
        this.lockFlag = lockFlag;
    }

    /**
     * In the category form, id, file name and lock flag stay null, so getUrl is only for themes.
     */
    public PackItem(String categoryName, ArrayList<PackItem> items) {
        this.categoryName = categoryName;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFileName() {
        return dirName;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    public ArrayList<PackItem> getItems() {
        return items;
    }

    // the theme's preview on the backend
    public String getUrl() {
        // Only spaces are escaped. For example, "Love Frames" and "heart.zip" give baseUrl +
        // "/themes/Love%20Frames/heart.png".
        return AppConfig.baseUrl + StoragePaths.themesUrlPath + categoryName.replace(" ", "%20") + "/" + dirName.replace(".zip", ".png");
    }
}
