package unnamed;

// A picture of a sticker pack in the catalogue: the pack and the picture's file name.
public class FolderItem {
    private String folderName;
    private String fileName;

    public FolderItem(String folderName, String fileName) {
        this.folderName = folderName;
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFileName() {
        return fileName;
    }
}
