// Stands in for Play services' AppSetIdClient (com.google.android.gms.appset.AppSetIdClient).
package z3;

public interface b_2 {
    a5.g_2<c_2> a();
}
