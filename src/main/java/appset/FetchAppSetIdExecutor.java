package appset;

import a5.h_2;

import com.google.android.gms.appset.zza;

public final class FetchAppSetIdExecutor
        implements d4.k_2
{
    public final AppSetClient client;

    public FetchAppSetIdExecutor(AppSetClient client) {
        this.client = client;
    }

    @Override
    public final void accept(Object object, Object object2) {
        f4.c_2 gmsClient = (AppSetGmsClient) object;
        zza request = new zza(null, null);
        ((AppSetServiceClient) gmsClient.getService()).fetchAppSetId(request, new AppSetCallbackImpl(this.client, (h_2) object2));
    }
}
