// Stands in for Play services' OnConnectionFailedListener (com.google.android.gms.common.api.internal.OnConnectionFailedListener).
package d4;

public interface j_2 {
}
