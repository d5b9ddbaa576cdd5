package camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files a camera app writes its photo into.
 */
public class CameraFileUtils {

    /**
     * A new empty JPEG file in the app's own pictures folder, which the FileProvider serves.
     */
    public static File createImageFile(Context context) throws IOException {
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg",
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }
}
