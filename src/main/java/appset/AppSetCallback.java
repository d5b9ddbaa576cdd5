/*
 * Binder interface whose single call delivers a Status and a result parcelable back to the caller.
 */
package appset;

import android.os.IInterface;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public interface AppSetCallback extends IInterface {
    void onResult(Status status, zzc appSetIdInfo);
}
