package appset;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;

public final class AppSetIdRepository
        implements z3.b_2
{

    public final z3.b_2 primaryClient;
    public final z3.b_2 fallbackClient;

    public AppSetIdRepository(Context context) {

        c4.e_2 googleApiAvailability = c4.e_2.f();

        this.primaryClient = new AppSetClient(context, googleApiAvailability);

        this.fallbackClient = com.google.android.gms.internal.appset.a_2.d(context);
    }

    @Override
    public final a5.g_2<z3.c_2> a() {

        return this.primaryClient.a().h(task -> {
            if (task.n() || task.l()) {
                return task;
            }
            Exception e = task.j();
            if (!(e instanceof ApiException)) {
                return task;
            }
            switch (((ApiException) e).getStatusCode()) {
                default: {
                    return task;
                }
                // these codes are answered by the fallback client
                case 43001:
                case 43002:
                case 43003:
                case 17: {
                    return fallbackClient.a();
                }
                case 43000: {
                    return a5.j_2.d(
                            new Exception(
                                    "Failed to get app set ID due to an internal error. Please try again later."));
                }
                case 15:
            }
            return a5.j_2.d(new Exception("The operation to get app set ID timed out. Please try again later."));
        });
    }

}
