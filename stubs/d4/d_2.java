// Stands in for Play services' ConnectionCallbacks (com.google.android.gms.common.api.internal.ConnectionCallbacks).
package d4;

public interface d_2 {
}
