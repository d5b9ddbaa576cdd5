package appset;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class AppSetClient
        extends com.google.android.gms.common.api.c_2<com.google.android.gms.common.api.a_2.d_2.c_2>
        implements z3.b_2 {

    public AppSetClient(Context context, c4.e_2 googleApiAvailabilityLight) {
        super(context, API, com.google.android.gms.common.api.a_2.d_2.F, com.google.android.gms.common.api.c_2.a_2.c);
        this.context = context;
        this.apiAvailability = googleApiAvailabilityLight;
    }
    public final Context context;
    public final c4.e_2 apiAvailability;

    @Override
    public final a5.g_2<z3.c_2> a() {

        // check play services
        final int minGmsVersion = 212800000;
        if (this.apiAvailability.h(this.context, minGmsVersion) != 0) {
            return a5.j_2.d(new ApiException(new Status(17)));
        }

        return this.f(d4.m_2.a()
                .d(z3.f_2.a).b(new FetchAppSetIdExecutor(this)).c(false).e(27601).a());
    }

    public static final com.google.android.gms.common.api.a_2.g_2<AppSetGmsClient> CLIENT_KEY =
            new com.google.android.gms.common.api.a_2.g_2<AppSetGmsClient>();
    public static final com.google.android.gms.common.api.a_2.a_3<AppSetGmsClient, com.google.android.gms.common.api.a_2.d_2.c_2> CLIENT_BUILDER =
            new AppSetClientFactory();

    public static final com.google.android.gms.common.api.a_2<com.google.android.gms.common.api.a_2.d_2.c_2> API =
            new com.google.android.gms.common.api.a_2<>(
                    "AppSet.API", CLIENT_BUILDER, CLIENT_KEY);

}
