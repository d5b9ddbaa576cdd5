// Stands in for Play services' ClientSettings (com.google.android.gms.common.internal.ClientSettings).
package f4;

public final class d_2 {
}
