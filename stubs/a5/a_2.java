// Stands in for Play services' Continuation (com.google.android.gms.tasks.Continuation): work run on a finished task.
package a5;

public interface a_2<T, R> {
    R a(g_2<T> task) throws Exception;
}
