// Stands in for Play services' DefaultClock (com.google.android.gms.common.util.DefaultClock).
package m4;

public final class i_2 {
    private static final i_2 INSTANCE = new i_2();

    public static i_2 d() {
        return INSTANCE;
    }

    // currentTimeMillis
    public final long a() {
        return System.currentTimeMillis();
    }
}
