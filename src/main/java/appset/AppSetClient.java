/*
 * Google API client that asks Play services for the app set ID over binder. getAppSetIdInfo first
 * checks that Play services meets a minimum version. If it does, it schedules
 * FetchAppSetIdExecutor through doRead; the executor's callback completes the returned Task.
 * Otherwise it returns an already-failed Task with status 17, which AppSetIdRepository hands to
 * its fallback client.
 */
package appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zze;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetClient
        extends GoogleApi<Api.ApiOptions.NoOptions>
        implements AppSetIdClient {

    public AppSetClient(Context context, GoogleApiAvailabilityLight googleApiAvailabilityLight) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        this.apiAvailability = googleApiAvailabilityLight;
    }
    public final Context context;
    public final GoogleApiAvailabilityLight apiAvailability;

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {

        // check play services
        final int minGmsVersion = 212800000;
        // Any result other than 0 fails immediately, without contacting the service.
        if (this.apiAvailability.isGooglePlayServicesAvailable(this.context, minGmsVersion) != 0) {
            return Tasks.forException(new ApiException(new Status(17)));
        }

        // Automatic resolution of missing features is off, so a service without that feature fails
        // the Task instead of prompting an update.
        return this.doRead(TaskApiCall.builder()
                .setFeatures(zze.zzb).run(new FetchAppSetIdExecutor(this)).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
    }

    /**
     * Matches the connected AppSetGmsClient to this API inside GoogleApi.
     */
    public static final Api.ClientKey<AppSetGmsClient> CLIENT_KEY =
            new Api.ClientKey<AppSetGmsClient>();
    /**
     * Declared before API so it is non-null when API is built during static initialisation.
     */
    public static final Api.AbstractClientBuilder<AppSetGmsClient, Api.ApiOptions.NoOptions> CLIENT_BUILDER =
            new AppSetClientFactory();

    /**
     * Ties the API name, client builder and key together and is passed to the superclass in the
     * constructor.
     */
    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>(
                    "AppSet.API", CLIENT_BUILDER, CLIENT_KEY);

}
