/*
 * Runs the app set ID repository under Robolectric. A repository in its default setup gives an ID
 * that a second repository reads back unchanged. A cleanup run leaves that ID alone until the
 * stored deadline has passed; after that the deadline reads -1 and a new ID appears. Other tests
 * swap in a failing primary client to see which errors are passed through, and feed a hand-built
 * parcel to the callback stub.
 */
package appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.appset.LocalAppSetIdClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String idFromNewRepository() {
        Task<AppSetIdInfo> task = new AppSetIdRepository(this.context).getAppSetIdInfo();
        // The task completes through work posted to the main looper, so the looper is drained
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
        return task.getResult().getId();
    }

    @Test
    public void fallbackGivesAnIdThatStaysTheSame() {
        String id = idFromNewRepository();
        assertNotNull(id);
        assertEquals(id, idFromNewRepository());
    }

    @Test
    public void cleanupClearsTheIdOnlyAfterItsDeadline() {
        String id = idFromNewRepository();
        LocalAppSetIdClient fallback = LocalAppSetIdClient.create(this.context);
        new CleanupTask(fallback, new CleanupScheduler()).run();
        assertEquals(id, idFromNewRepository());

        // With the stored deadline forced to 1, the next cleanup run treats it as passed. The
        // deadline resets to -1 and the next repository gets a different ID.
        this.context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit()
                .putLong("app_set_id_deadline", 1L).commit();
        new CleanupTask(fallback, new CleanupScheduler()).run();
        assertEquals(-1L, fallback.getDeadline());
        assertNotEquals(id, idFromNewRepository());
    }

    @Test
    public void onlyFallbackCodesReachTheFallback() throws Exception {
        // An error with this status code comes back as the very same exception object. The 43000
        // code instead fails with the internal-error message rather than the original exception.
        ApiException notForFallback = new ApiException(new Status(8));
        assertSame(notForFallback, answerWhenPlayServicesFails(notForFallback).getException());
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.",
                answerWhenPlayServicesFails(new ApiException(new Status(43000))).getException().getMessage());
    }

    private Task<AppSetIdInfo> answerWhenPlayServicesFails(Exception e) throws Exception {
        AppSetIdRepository repository = new AppSetIdRepository(this.context);
        // Replaces the repository's primary client, through reflection, with one whose every call
        // returns a task that has already failed with the given exception. Only the repository's
        // error handling then decides the outcome.
        Field primary = AppSetIdRepository.class.getField("primaryClient");
        primary.setAccessible(true);
        primary.set(repository, (AppSetIdClient) () -> Tasks.forException(e));
        Task<AppSetIdInfo> task = repository.getAppSetIdInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.isSuccessful());
        return task;
    }

    @Test
    public void callbackStubSendsTransactionOneToOnResult() throws Exception {
        TaskCompletionSource<AppSetIdInfo> source = new TaskCompletionSource<>();
        AppSetCallbackImpl callback = new AppSetCallbackImpl(null, source);
        // Transaction code 2 is not handled and leaves the task pending. Code 1 reads the parcel
        // and completes the task with the ID it carries.
        assertFalse(callback.transact(2, callParcel(), null, 0));
        assertFalse(source.getTask().isComplete());
        assertTrue(callback.transact(1, callParcel(), null, 0));
        assertEquals("id-1", source.getTask().getResult().getId());
    }

    private static Parcel callParcel() {
        Parcel data = Parcel.obtain();
        // The stub expects the interface token first, then the status, then the ID object. The
        // position is rewound so that reading starts at the token.
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
        ParcelHelper.writeTypedObject(data, new Status(0));
        ParcelHelper.writeTypedObject(data, new zzc("id-1", 1));
        data.setDataPosition(0);
        return data;
    }
}
