package unnamed;

// A picture of a downloaded sticker pack: the pack's folder and the file in its pr/ folder.
public class FileItem {
    String folder;
    String file;

    public FileItem(String folder, String file) {
        this.folder = folder;
        this.file = file;
    }
}
