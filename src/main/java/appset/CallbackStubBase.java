/*
 * Binder base for the callback object that the service calls back into. onTransact checks the
 * interface token on app-level codes and hands them to dispatchTransaction, which subclasses
 * override.
 */
package appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class CallbackStubBase extends Binder implements IInterface {
    public CallbackStubBase(String descriptor) {
        // Registering this object lets in-process lookups of the descriptor return it directly.
        this.attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is Binder's last app-defined call code. Codes up to it must carry a matching
        // interface token, and enforceInterface throws on a mismatch.
        if (code <= 16777215) {
            data.enforceInterface(this.getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            return true;
        }
        return this.dispatchTransaction(code, data, reply, flags);
    }
}
