// Stands in for Play services' TaskCompletionSource (com.google.android.gms.tasks.TaskCompletionSource).
package a5;

public class h_2<T> {
    private final g_2<T> task = new g_2<>();

    public final g_2<T> a() {
        return this.task;
    }

    public final void b(Exception e) {
        this.task.complete(null, e);
    }

    public final void c(T result) {
        this.task.complete(result, null);
    }
}
