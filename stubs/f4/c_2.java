// Stands in for Play services' BaseGmsClient (com.google.android.gms.common.internal.BaseGmsClient): Play services is absent, so it never connects.
package f4;

import android.os.IInterface;

public abstract class c_2 implements com.google.android.gms.common.api.a_2.f_2 {
    public final IInterface getService() {
        throw new IllegalStateException("Not connected: Play services is absent");
    }
}
