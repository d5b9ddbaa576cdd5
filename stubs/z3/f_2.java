// Stands in for Play services' app set feature list (the features the AppSet API asks of the service).
package z3;

public final class f_2 {
    public static final String[] a = {"app_set_id"};
}
