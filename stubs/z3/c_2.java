// Stands in for Play services' AppSetIdInfo (com.google.android.gms.appset.AppSetIdInfo): the id and its scope.
package z3;

public final class c_2 {
    private final String id;

    // nothing here reads the scope
    public c_2(String id, int scope) {
        this.id = id;
    }

    public final String a() {
        return this.id;
    }
}
