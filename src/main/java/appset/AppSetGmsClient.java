/*
 * Connects to the app-set service in Google Play services through GmsClient: the base class binds
 * using the start action and service descriptor returned here, then hands the bound binder to
 * createServiceInterface, which wraps it in an AppSetServiceClient for the calls. Connection
 * success and failure reach the two callbacks passed to the constructor, on the given looper.
 */
package appset;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class AppSetGmsClient
        extends GmsClient<AppSetServiceClient>
{
    public AppSetGmsClient(Context context, Looper looper, ClientSettings clientSettings,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 300, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    protected AppSetServiceClient createServiceInterface(IBinder binder) {
        return new AppSetServiceClient(binder);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }
}
