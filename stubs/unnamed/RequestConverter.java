package unnamed;

import java.io.IOException;

/** Stand-in for the AppGallery Connect https library's request converter (library not served), and the factory its caller hands in. */
public interface RequestConverter {
    Object convert(Object request) throws IOException;

    interface Factory {
        RequestConverter create();
    }
}
