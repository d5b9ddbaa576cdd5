package appset;

import android.content.Context;
import android.os.Looper;

public final class AppSetGmsClient
        extends f4.c_2
{
    public AppSetGmsClient(Context context, Looper looper, f4.d_2 clientSettings,
            d4.d_2 connectionCallbacks, d4.j_2 connectionFailedListener) {
    }
}
