/*
 * Asks the Play services client for the app set ID first and falls back to a local client for
 * chosen failure codes. Other failures are passed through or replaced with readable messages. For
 * example, a primary failure with status 17 from the version check returns the local client's
 * result instead.
 */
package appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.appset.LocalAppSetIdClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetIdRepository
        implements AppSetIdClient
{

    public final AppSetIdClient primaryClient;
    public final AppSetIdClient fallbackClient;

    public AppSetIdRepository(Context context) {

        GoogleApiAvailabilityLight googleApiAvailability = GoogleApiAvailabilityLight.getInstance();

        this.primaryClient = new AppSetClient(context, googleApiAvailability);

        this.fallbackClient = LocalAppSetIdClient.create(context);
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {

        return this.primaryClient.getAppSetIdInfo().continueWithTask(task -> {
            // Successes and cancellations are returned unchanged.
            if (task.isSuccessful() || task.isCanceled()) {
                return task;
            }
            Exception e = task.getException();
            // Only ApiException carries a status code to route on; anything else is returned as
            // is.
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
                    return fallbackClient.getAppSetIdInfo();
                }
                // This code is replaced by a generic internal-error exception, and the status code
                // is not kept.
                case 43000: {
                    return Tasks.forException(
                            new Exception(
                                    "Failed to get app set ID due to an internal error. Please try again later."));
                }
                // Status 15 leaves the switch and gets the timeout message; every other unlisted
                // code returns through default.
                case 15:
            }
            return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
        });
    }

}
