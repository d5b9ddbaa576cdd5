/*
 * Base binder proxy that prepares request parcels with the service's interface token and sends
 * them synchronously. Any exception the remote side reports is rethrown unchecked.
 */
package appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AppSetServiceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public AppSetServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The receiving stub checks this token before reading any arguments.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public final void transactAndRead(int transactCode, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 make this a blocking call that waits for the reply.
                this.binder.transact(1, parcel, reply, 0);
                // Rethrows an exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Both parcels are returned to the pool even when the transaction throws.
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable t) {
            rethrowUnchecked(t);
        }
    }

    /**
     * The generic cast lets checked exceptions such as RemoteException escape without being
     * declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
