package unnamed;

// Sticker packs: where the backend serves them (Image/ and Text/ under baseUrl) and where they are kept.
public class AppStorage {
    public static String baseUrl = AppConfig.baseUrl + "/stickers/";

    public static String appFolder = StoragePaths.appFolder;

    public static boolean fileExists(String folder, String file) {
        return StoragePaths.fileExists(folder, file);
    }
}
