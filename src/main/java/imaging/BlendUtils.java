package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * Blend intensity of the foreground image.
 */
public class BlendUtils {

    /**
     * Shows in imageView a new bitmap of the source drawn at the given intensity: all of it at 1,
     * fading to nothing at 0. The source is left as it is.
     */
    public static void applyIntensity(Context context, ImageView imageView, Bitmap source, float intensity) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(Math.round(intensity * 255));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        imageView.setImageBitmap(result);
    }
}
