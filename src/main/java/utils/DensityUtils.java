package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Screen density, version and asset helpers.
 */
public class DensityUtils {

    public static String getVersionPrefix(Context context) {
        return "Version ";
    }

    /** The versionName of this app's package info, or "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The image at an asset path as a drawable, or null when it can't be read. */
    public static Drawable loadDrawable(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return Drawable.createFromStream(in, assetPath);
        } catch (Throwable e) {
            return null;
        }
    }
}
