// Stands in for Play services' TaskUtil (com.google.android.gms.common.api.internal.TaskUtil): a status and result into a task.
package d4;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class n_2 {
    private n_2() {
    }

    public static <T> void a(Status status, T result, a5.h_2<T> taskSource) {
        if (status.getStatusCode() <= 0) {
            taskSource.c(result);
        } else {
            taskSource.b(new ApiException(status));
        }
    }
}
