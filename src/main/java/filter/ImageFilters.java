package filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

import java.util.Random;

/**
 * The adjustments of AdjustPanel. Each makes a new bitmap from the source, with the value in the
 * range AdjustPanel documents, and shows it in the image view; the source stays unchanged.
 */
public class ImageFilters {

    /** value -0.5..0.5: adds value * 255 to each channel. */
    public static void applyBrightness(Context context, ImageView view, Bitmap src, float value) {
        float o = value * 255f;
        show(view, withMatrix(src, new ColorMatrix(new float[]{
                1, 0, 0, 0, o,
                0, 1, 0, 0, o,
                0, 0, 1, 0, o,
                0, 0, 0, 1, 0})));
    }

    /** value 0.7..1.7: scales each channel around the middle grey. */
    public static void applyContrast(Context context, ImageView view, Bitmap src, float value) {
        float o = 128f * (1f - value);
        show(view, withMatrix(src, new ColorMatrix(new float[]{
                value, 0, 0, 0, o,
                0, value, 0, 0, o,
                0, 0, value, 0, o,
                0, 0, 0, 1, 0})));
    }

    /** value -0.5..0.5: saturation 1 + 2 * value, grey at -0.5, double at 0.5. */
    public static void applySaturation(Context context, ImageView view, Bitmap src, float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1f + 2f * value);
        show(view, withMatrix(src, matrix));
    }

    /** value 0.5..1.5: multiplies each channel. */
    public static void applyExposure(Context context, ImageView view, Bitmap src, float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(value, value, value, 1f);
        show(view, withMatrix(src, matrix));
    }

    /** value 0.5..1.5: above 1 warmer (more red, less blue), below 1 cooler. */
    public static void applyWhiteBalance(Context context, ImageView view, Bitmap src, float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(value, 1f, 2f - value, 1f);
        show(view, withMatrix(src, matrix));
    }

    /** value -0.5..0.5: rotates the hue by value * 360 degrees around the grey axis. */
    public static void applyHue(Context context, ImageView view, Bitmap src, float value) {
        double angle = Math.toRadians(value * 360f);
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        float r = 0.213f, g = 0.715f, b = 0.072f;
        show(view, withMatrix(src, new ColorMatrix(new float[]{
                r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
                r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
                r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
                0, 0, 0, 1, 0})));
    }

    /** value 0.7..1.7: scales the part of each channel above the middle, so highlights brighten above 1. */
    public static void applyHighlight(Context context, ImageView view, Bitmap src, float value) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i <= 128 ? i : clamp(Math.round(128 + (i - 128) * value));
        }
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | (table[(p >> 16) & 0xff] << 16) | (table[(p >> 8) & 0xff] << 8) | table[p & 0xff];
        }
        show(view, fromPixels(src, pixels));
    }

    /** value 0..1: moves each channel towards a light grey by value / 2, lifting the blacks. */
    public static void applyFade(Context context, ImageView view, Bitmap src, float value) {
        float k = 1f - value / 2f;
        float o = 180f * value / 2f;
        show(view, withMatrix(src, new ColorMatrix(new float[]{
                k, 0, 0, 0, o,
                0, k, 0, 0, o,
                0, 0, k, 0, o,
                0, 0, 0, 1, 0})));
    }

    /** value 0..1: adds value times the difference to the 4 neighbours (unsharp kernel). */
    public static void applySharpen(Context context, ImageView view, Bitmap src, float value) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = pixels(src);
        int[] out = in.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int p = in[i];
                int rgb = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int c = (p >> shift) & 0xff;
                    int around = ((in[i - 1] >> shift) & 0xff) + ((in[i + 1] >> shift) & 0xff)
                            + ((in[i - w] >> shift) & 0xff) + ((in[i + w] >> shift) & 0xff);
                    rgb |= clamp(Math.round(c + value * (4 * c - around))) << shift;
                }
                out[i] = (p & 0xff000000) | rgb;
            }
        }
        show(view, fromPixels(src, out));
    }

    /** value 0..1: adds colour noise of up to value * 64 to each channel on its own. */
    public static void applyNoise(Context context, ImageView view, Bitmap src, float value) {
        Random random = new Random();
        int amp = Math.round(value * 64);
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                rgb |= clamp(((p >> shift) & 0xff) + noise(random, amp)) << shift;
            }
            pixels[i] = (p & 0xff000000) | rgb;
        }
        show(view, fromPixels(src, pixels));
    }

    /** value 0..1: adds grey grain of up to value * 48, the same on the three channels of a pixel. */
    public static void applyGrain(Context context, ImageView view, Bitmap src, float value) {
        Random random = new Random();
        int amp = Math.round(value * 48);
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int n = noise(random, amp);
            int rgb = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                rgb |= clamp(((p >> shift) & 0xff) + n) << shift;
            }
            pixels[i] = (p & 0xff000000) | rgb;
        }
        show(view, fromPixels(src, pixels));
    }

    private static int noise(Random random, int amp) {
        return amp == 0 ? 0 : random.nextInt(2 * amp + 1) - amp;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    private static void show(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    private static Bitmap withMatrix(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    private static int[] pixels(Bitmap src) {
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap fromPixels(Bitmap src, int[] pixels) {
        return Bitmap.createBitmap(pixels, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
