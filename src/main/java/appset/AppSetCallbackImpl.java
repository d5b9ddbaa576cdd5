/*
 * Receives the binder reply and settles the pending Task. It turns the raw parcelable into an
 * AppSetIdInfo, or null when none arrived.
 */
package appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetCallbackImpl
        extends AppSetCallbackStub {
    public final TaskCompletionSource taskSource;

    public AppSetCallbackImpl(AppSetClient client, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Status status, zzc info) {
        // The two values read from info become the AppSetIdInfo fields; a null info passes a null
        // result on.
        AppSetIdInfo appSetIdInfo = info == null ? null : new AppSetIdInfo(info.zzb(), info.zza());
        // Completes the task with the result on a successful status; otherwise fails it with an
        // ApiException carrying that status.
        TaskUtil.setResultOrApiException(status, appSetIdInfo, this.taskSource);
    }
}
