/*
 * Decodes incoming binder transactions for the callback and forwards them to onResult.
 */
package appset;

import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public abstract class AppSetCallbackStub extends CallbackStubBase implements AppSetCallback {

    public AppSetCallbackStub() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final boolean dispatchTransaction(int transactCode, Parcel data, Parcel reply, int flags) {
        // Only code 1 is handled. Status is read before the result, matching the order the service
        // writes them, and any other code returns false.
        if (transactCode == 1) {
            this.onResult(ParcelHelper.readTypedObject(data, Status.CREATOR), ParcelHelper.readTypedObject(data, zzc.CREATOR));
            return true;
        }
        return false;
    }
}
