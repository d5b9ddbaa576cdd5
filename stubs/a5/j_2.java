// Stands in for Play services' Tasks (com.google.android.gms.tasks.Tasks): finished tasks.
package a5;

public final class j_2 {
    private j_2() {
    }

    public static <T> g_2<T> d(Exception e) {
        h_2<T> source = new h_2<>();
        source.b(e);
        return source.a();
    }

    public static <T> g_2<T> e(T result) {
        h_2<T> source = new h_2<>();
        source.c(result);
        return source.a();
    }
}
