// Stands in for Play services' local app set id client (the fallback when Play services is absent): an id made here, kept in the app's preferences until a deadline.
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

import appset.CleanupScheduler;
import appset.CleanupTask;

public final class LocalAppSetIdClient implements AppSetIdClient {
    private static final String ID = "app_set_id";
    private static final String DEADLINE = "app_set_id_deadline";
    // an id unused for about 13 months is cleared
    private static final long LIFETIME_MS = 13L * 30 * 24 * 60 * 60 * 1000;

    private final SharedPreferences prefs;

    private LocalAppSetIdClient(Context context) {
        this.prefs = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
        CleanupScheduler scheduler = new CleanupScheduler();
        scheduler.runDaily(new CleanupTask(this, scheduler));
    }

    public static LocalAppSetIdClient create(Context context) {
        return new LocalAppSetIdClient(context);
    }

    public static SharedPreferences getPreferences(LocalAppSetIdClient client) {
        return client.prefs;
    }

    // clears the stored id and its deadline
    public static void clear(SharedPreferences prefs) {
        prefs.edit().remove(ID).remove(DEADLINE).apply();
    }

    // the deadline, -1 when no id is stored
    public final long getDeadline() {
        return this.prefs.getLong(DEADLINE, -1L);
    }

    @Override
    public final synchronized Task<AppSetIdInfo> getAppSetIdInfo() {
        String id = this.prefs.getString(ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        this.prefs.edit().putString(ID, id).putLong(DEADLINE, DefaultClock.getInstance().currentTimeMillis() + LIFETIME_MS).apply();
        return Tasks.forResult(new AppSetIdInfo(id, AppSetIdInfo.SCOPE_APP));
    }
}
