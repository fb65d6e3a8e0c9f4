// Stand-in for the old support-library ExifInterface, still named in the bytecode of
// Picasso 2.71828 and subsampling-scale-image-view 3.10.0: hands on to androidx's ExifInterface.
package android.support.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }

    public ExifInterface(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
