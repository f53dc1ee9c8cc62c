package unnamed;

// A crop shape offered by the crop screen, e.g. "3:4".
public class AspectRatio {
    String title;
    float x;
    float y;

    public AspectRatio(String title, float x, float y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }
}
