package appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdRepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String idFromNewRepository() {
        a5.g_2<z3.c_2> task = new AppSetIdRepository(this.context).a();
        assertTrue(task.n());
        return task.k().a();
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
        com.google.android.gms.internal.appset.a_2 fallback = com.google.android.gms.internal.appset.a_2.d(this.context);
        new CleanupTask(fallback, new CleanupScheduler()).run();
        assertEquals(id, idFromNewRepository());

        this.context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE).edit()
                .putLong("app_set_id_deadline", 1L).commit();
        new CleanupTask(fallback, new CleanupScheduler()).run();
        assertEquals(-1L, fallback.b());
        assertNotEquals(id, idFromNewRepository());
    }

    @Test
    public void onlyFallbackCodesReachTheFallback() throws Exception {
        ApiException notForFallback = new ApiException(new Status(8));
        assertSame(notForFallback, answerWhenPlayServicesFails(notForFallback).j());
        assertEquals("Failed to get app set ID due to an internal error. Please try again later.",
                answerWhenPlayServicesFails(new ApiException(new Status(43000))).j().getMessage());
    }

    private a5.g_2<z3.c_2> answerWhenPlayServicesFails(Exception e) throws Exception {
        AppSetIdRepository repository = new AppSetIdRepository(this.context);
        Field primary = AppSetIdRepository.class.getField("primaryClient");
        primary.setAccessible(true);
        primary.set(repository, (z3.b_2) () -> a5.j_2.d(e));
        a5.g_2<z3.c_2> task = repository.a();
        assertFalse(task.n());
        return task;
    }

    @Test
    public void callbackStubSendsTransactionOneToOnResult() throws Exception {
        a5.h_2<z3.c_2> source = new a5.h_2<>();
        AppSetCallbackImpl callback = new AppSetCallbackImpl(null, source);
        assertFalse(callback.transact(2, callParcel(), null, 0));
        assertFalse(source.a().n());
        assertTrue(callback.transact(1, callParcel(), null, 0));
        assertEquals("id-1", source.a().k().a());
    }

    private static Parcel callParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
        ParcelHelper.writeTypedObject(data, new Status(0));
        ParcelHelper.writeTypedObject(data, new zzc("id-1", 1));
        data.setDataPosition(0);
        return data;
    }
}
