package appset;

import a5.h_2;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public final class AppSetCallbackImpl
        extends AppSetCallbackStub {
    public final h_2 taskSource;

    public AppSetCallbackImpl(AppSetClient client, h_2 taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void onResult(Status status, zzc info) {
        z3.c_2 appSetIdInfo = info == null ? null : new z3.c_2(info.g0(), info.zza());
        d4.n_2.a(status, appSetIdInfo, this.taskSource);
    }
}
