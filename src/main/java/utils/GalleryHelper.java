package utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes a saved picture show in the gallery.
 */
public class GalleryHelper {

    /** Hands the file to the media scanner, which adds it to the media store. */
    public static void addToGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
