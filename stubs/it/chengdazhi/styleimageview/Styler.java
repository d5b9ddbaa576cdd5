// Stands in for StyleImageView's style engine (it.chengdazhi.styleimageview): colour-matrix styles applied to a drawable's bitmap.
package it.chengdazhi.styleimageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * One style applied to one drawable: build it with Builder(drawable, mode).build(), apply with updateStyle(),
 * read the result with getBitmap(). Modes: 0 saturation, 1 grey, 2 invert, 3 rgb, 4 sepia, 5 black-white, 6 bright,
 * 7 vintage, 8 kodachrome, 9 technicolor.
 */
public class Styler {
    private final Drawable drawable;
    private final int mode;
    private Bitmap result;

    Styler(Drawable drawable, int mode) {
        this.drawable = drawable;
        this.mode = mode;
    }

    /** Draws the drawable's bitmap through the mode's colour matrix into a new bitmap. */
    public void updateStyle() {
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix(mode)));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
    }

    /** The styled bitmap made by updateStyle(). */
    public Bitmap getBitmap() {
        return result;
    }

    static ColorMatrix matrix(int mode) {
        ColorMatrix m = new ColorMatrix();
        switch (mode) {
            case 0:
                m.setSaturation(2f);
                break;
            case 1:
                m.setSaturation(0f);
                break;
            case 2:
                m.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case 3:
                // each channel takes the next one: red from green, green from blue, blue from red
                m.set(new float[]{
                        0, 1, 0, 0, 0,
                        0, 0, 1, 0, 0,
                        1, 0, 0, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 4:
                m.set(sepia());
                break;
            case 5:
                // grey at double contrast around the middle
                m.set(new float[]{
                        0.6f, 1.2f, 0.2f, 0, -128,
                        0.6f, 1.2f, 0.2f, 0, -128,
                        0.6f, 1.2f, 0.2f, 0, -128,
                        0, 0, 0, 1, 0});
                break;
            case 6:
                m.set(new float[]{
                        1.2f, 0, 0, 0, 20,
                        0, 1.2f, 0, 0, 20,
                        0, 0, 1.2f, 0, 20,
                        0, 0, 0, 1, 0});
                break;
            case 7: {
                // half sepia, lower contrast, lifted blacks
                ColorMatrix tone = new ColorMatrix(sepia());
                float[] a = tone.getArray();
                float[] v = new float[20];
                for (int i = 0; i < 20; i++) {
                    float identity = (i % 6 == 0) ? 1f : 0f;
                    v[i] = (a[i] + identity) / 2f * 0.85f;
                }
                v[4] = 30;
                v[9] = 25;
                v[14] = 15;
                v[18] = 1;
                m.set(v);
                break;
            }
            case 8: {
                // more saturated and more contrast, slightly warm
                m.setSaturation(1.3f);
                ColorMatrix contrast = new ColorMatrix(new float[]{
                        1.25f, 0, 0, 0, -22,
                        0, 1.2f, 0, 0, -26,
                        0, 0, 1.1f, 0, -26,
                        0, 0, 0, 1, 0});
                m.postConcat(contrast);
                break;
            }
            case 9: {
                // strong saturation with red and green lifted against blue
                m.setSaturation(1.7f);
                ColorMatrix tint = new ColorMatrix();
                tint.setScale(1.1f, 1.05f, 0.85f, 1f);
                m.postConcat(tint);
                break;
            }
            default:
                break;
        }
        return m;
    }

    private static float[] sepia() {
        return new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0};
    }

    /** Builder of one style: the drawable and the mode. */
    public static class Builder {
        private final Drawable drawable;
        private final int mode;

        public Builder(Drawable drawable, int mode) {
            this.drawable = drawable;
            this.mode = mode;
        }

        public Styler build() {
            return new Styler(drawable, mode);
        }
    }
}
