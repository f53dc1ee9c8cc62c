package unnamed;

// Sticker packs: where the backend serves them (Image/ and Text/ under baseUrl).
public class AppStorage {
    /**
     * Computed once when the class loads, so a later change to AppConfig.baseUrl is not picked up
     * here.
     */
    public static String baseUrl = AppConfig.baseUrl + "/stickers/";
}
