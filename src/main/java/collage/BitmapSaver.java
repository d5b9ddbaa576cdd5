package collage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Files the app writes its pictures to.
 */
public class BitmapSaver {

    /** A new PNG file named by prefix and time, in the app's pictures folder. */
    public static File createOutputFile(Context context, String prefix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".png");
    }
}
