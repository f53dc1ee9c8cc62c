package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.function.Function;

// The theme catalogue that DownloadService fills: themes, sticker packs and text packs by category.
public class ThemeStore {
    /**
     * Opening a different name creates a new, empty catalogue.
     */
    public static final String DATABASE_NAME = "MagicEffect.db";
    private Context context;

    public ThemeStore(Context context) {
        this.context = context;
    }

    private SQLiteDatabase open() {
        return context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    // the table of a catalogue type as DownloadService names it
    private static String table(String type) {
        // Case is ignored. Any other type, "categories" among them, maps to Categories, and a null
        // type throws.
        if (type.equalsIgnoreCase("stickercategories")) return "StickerCategories";
        if (type.equalsIgnoreCase("abccategories")) return "ABCCategories";
        return "Categories";
    }

    public void load() {
        SQLiteDatabase db = open();
        // IF NOT EXISTS lets load run at every start without losing rows.
        for (String table : new String[]{"Categories", "StickerCategories", "ABCCategories"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(CategoryName TEXT, DirName TEXT, LockFlag TEXT, DownloadFlag TEXT);");
        }
        // Queue order is rowid order, so ids come back in the order they were added.
        db.execSQL("CREATE TABLE IF NOT EXISTS DownloadMaster(Id TEXT);");
        db.close();
    }

    /**
     * Works on the caller's database and leaves it open, so it can share one connection with
     * deleteThemes.
     */
    public int getThemeCount(String type, String name, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table(type) + " WHERE CategoryName=?", new String[]{name});
        try {
            // COUNT(*) yields one row, and the 0 is only a guard.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void deleteThemes(String type, String name, SQLiteDatabase db) {
        db.delete(table(type), "CategoryName=?", new String[]{name});
    }

    // the rows of a query, each made into an item
    private <T> ArrayList<T> query(String sql, String[] args, Function<Cursor, T> item) {
        ArrayList<T> items = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) items.add(item.apply(cursor));
        cursor.close();
        db.close();
        return items;
    }

    // the sticker packs (type "stickercategories") or text packs ("abccategories") of the catalogue
    public ArrayList<String> getPackNames(String type) {
        return query("SELECT DISTINCT CategoryName FROM " + table(type) + " ORDER BY rowid", null, c -> c.getString(0));
    }

    private ArrayList<FolderItem> items(String type, String folder) {
        return query("SELECT CategoryName, DirName FROM " + table(type) + " WHERE CategoryName=? ORDER BY rowid", new String[]{folder},
                c -> new FolderItem(c.getString(0), c.getString(1)));
    }

    // the pictures of a sticker pack
    public ArrayList<FolderItem> getThemeItems(String folder) {
        return items("stickercategories", folder);
    }

    // the pictures of a text pack
    public ArrayList<FolderItem> getTextItems(String folder) {
        return items("abccategories", folder);
    }

    private ArrayList<PackItem> themes(String where, String[] args) {
        // rowid serves as the theme id, kept as text in PackItem, so getTheme("3") reads row 3.
        return query("SELECT rowid, CategoryName, DirName, LockFlag FROM Categories WHERE " + where + " ORDER BY rowid", args,
                c -> new PackItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
    }

    // a theme by its id
    public PackItem getTheme(String id) {
        ArrayList<PackItem> themes = themes("rowid=?", new String[]{id});
        // null when no row has that id.
        return themes.isEmpty() ? null : themes.get(0);
    }

    // the themes of a category
    public ArrayList<PackItem> loadThemes(String category) {
        return themes("CategoryName=?", new String[]{category});
    }

    // the categories, each with its themes
    public ArrayList<PackItem> getThemes() {
        ArrayList<PackItem> categories = new ArrayList<>();
        // "categories" falls through to the Categories table. One more query runs for each
        // category.
        for (String category : getPackNames("categories")) {
            categories.add(new PackItem(category, loadThemes(category)));
        }
        return categories;
    }

    public boolean isDownloading(String id) {
        // Only the text 'true' counts; NULL or any other value reads as not downloading.
        return !themes("rowid=? AND DownloadFlag='true'", new String[]{id}).isEmpty();
    }

    public void updateDownloadFlag(String flag, String id) {
        SQLiteDatabase db = open();
        // Pass "true" or "false" so that isDownloading and stopDownloads match it.
        db.execSQL("UPDATE Categories SET DownloadFlag=? WHERE rowid=?", new Object[]{flag, id});
        db.close();
    }

    // the themes waiting in DownloadMaster, first come first
    public ArrayList<String> getPendingIds() {
        return query("SELECT Id FROM DownloadMaster ORDER BY rowid", null, c -> c.getString(0));
    }

    // a downloaded theme leaves DownloadMaster
    public void markDownloaded(String id) {
        SQLiteDatabase db = open();
        // Removes every queued row with this id, duplicates included.
        db.delete("DownloadMaster", "Id=?", new String[]{id});
        db.close();
    }

    // the downloads are over: the queue is emptied and no theme is left marked downloading
    public void stopDownloads() {
        SQLiteDatabase db = open();
        // A null where clause deletes every row.
        db.delete("DownloadMaster", null, null);
        db.execSQL("UPDATE Categories SET DownloadFlag='false' WHERE DownloadFlag='true'");
        db.close();
    }
}
