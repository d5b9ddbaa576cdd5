package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.beldarex.puzzle.SquarePuzzleView;

import java.io.File;
import java.io.FileOutputStream;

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

    /** Draws the puzzle's picture into file as a PNG, then answers onSuccess, or onFailure if that fails. */
    public static void save(SquarePuzzleView view, File file, int quality, SaveCallback callback) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.drawPicture(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            }
            bitmap.recycle();
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        callback.onSuccess();
    }
}
