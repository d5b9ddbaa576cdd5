/*
 * Remote call that GoogleApi runs once AppSetGmsClient is connected. It sends a fetch request with
 * a callback that completes the Task from doRead.
 */
package appset;

import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FetchAppSetIdExecutor
        implements RemoteCall
{
    public final AppSetClient client;

    public FetchAppSetIdExecutor(AppSetClient client) {
        this.client = client;
    }

    @Override
    public final void accept(Object object, Object object2) throws RemoteException {
        GmsClient gmsClient = (AppSetGmsClient) object;
        // GoogleApi passes the connected client and the Task's completion source. The request is
        // built from two nulls, and the service answers through AppSetCallbackImpl.
        zza request = new zza(null, null);
        ((AppSetServiceClient) gmsClient.getService()).fetchAppSetId(request, new AppSetCallbackImpl(this.client, (TaskCompletionSource) object2));
    }
}
