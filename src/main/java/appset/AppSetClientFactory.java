/*
 * Builds the AppSetGmsClient that GoogleApi connects for AppSetClient.API. GoogleApi calls
 * buildClient when it needs a connection and supplies the looper, settings and connection
 * listeners.
 */
package appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

public final class AppSetClientFactory
        extends Api.AbstractClientBuilder
{
    public AppSetClientFactory() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions) object;
        // Everything except the options object goes into the new client, since NoOptions carries
        // nothing.
        return new AppSetGmsClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
