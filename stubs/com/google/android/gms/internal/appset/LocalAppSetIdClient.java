// Stands in for Play services' local app set id client (the fallback when Play services is absent): an id made here, kept in the app's preferences until a deadline.
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import appset.CleanupScheduler;
import appset.CleanupTask;

public final class a_2 implements z3.b_2 {
    private static final String ID = "app_set_id";
    private static final String DEADLINE = "app_set_id_deadline";
    // an id unused for about 13 months is cleared
    private static final long LIFETIME_MS = 13L * 30 * 24 * 60 * 60 * 1000;
    // AppSetIdInfo's SCOPE_APP
    private static final int SCOPE_APP = 1;

    private final SharedPreferences prefs;

    private a_2(Context context) {
        this.prefs = context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
        CleanupScheduler scheduler = new CleanupScheduler();
        scheduler.a(new CleanupTask(this, scheduler));
    }

    public static a_2 d(Context context) {
        return new a_2(context);
    }

    public static SharedPreferences c(a_2 client) {
        return client.prefs;
    }

    // clears the stored id and its deadline
    public static void f(SharedPreferences prefs) {
        prefs.edit().remove(ID).remove(DEADLINE).apply();
    }

    // the deadline, -1 when no id is stored
    public final long b() {
        return this.prefs.getLong(DEADLINE, -1L);
    }

    @Override
    public final synchronized a5.g_2<z3.c_2> a() {
        String id = this.prefs.getString(ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        this.prefs.edit().putString(ID, id).putLong(DEADLINE, m4.i_2.d().a() + LIFETIME_MS).apply();
        return a5.j_2.e(new z3.c_2(id, SCOPE_APP));
    }
}
