package appset;

import android.content.Context;
import android.os.Looper;

public final class AppSetClientFactory
        extends com.google.android.gms.common.api.a_2.a_3
{
    public AppSetClientFactory() {
    }

    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, f4.d_2 clientSettings, Object object,
            d4.d_2 connectionCallbacks, d4.j_2 connectionFailedListener) {
        com.google.android.gms.common.api.a_2.d_2.c_2 options = (com.google.android.gms.common.api.a_2.d_2.c_2) object;
        return new AppSetGmsClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
