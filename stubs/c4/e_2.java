// Stands in for Play services' GoogleApiAvailabilityLight: Play services cannot run here, so it is always missing.
package c4;

import android.content.Context;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 f() {
        return INSTANCE;
    }

    // isGooglePlayServicesAvailable: 1 is SERVICE_MISSING
    public int h(Context context, int minApkVersion) {
        return 1;
    }
}
