package unnamed;

import com.squareup.picasso.Callback;

// Told when Picasso has put a picture in its view, or could not.
public interface ImageLoadCallback extends Callback {
}
