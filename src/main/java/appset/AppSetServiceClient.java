/*
 * Binder proxy that sends the fetch request and a callback to the app set service.
 */
package appset;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.appset.zza;

public final class AppSetServiceClient
        extends AppSetServiceProxy
{
    public AppSetServiceClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void fetchAppSetId(zza request, AppSetCallback appSetCallback) {
        // The parcel must carry the interface token, then the request, then the callback binder,
        // in that order for the service to read it.
        Parcel parcel = this.createRequestParcel();
        ParcelHelper.writeTypedObject(parcel, request);
        ParcelHelper.writeStrongInterface(parcel, appSetCallback);
        // The parcel is recycled inside this call and must not be used afterwards.
        this.transactAndRead(1, parcel);
    }
}
