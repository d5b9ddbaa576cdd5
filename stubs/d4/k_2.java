// Stands in for Play services' RemoteCall (com.google.android.gms.common.api.internal.RemoteCall): (client, completion source).
package d4;

public interface k_2 {
    void accept(Object client, Object taskSource);
}
