package unnamed;

// A downloaded sticker pack, known by its folder name.
public class StickerItem {
    private String name;

    public StickerItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
