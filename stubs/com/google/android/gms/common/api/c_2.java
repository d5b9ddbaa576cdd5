// Stands in for Play services' GoogleApi (com.google.android.gms.common.api.GoogleApi): Play services is absent, so no call connects.
package com.google.android.gms.common.api;

import android.content.Context;

public class c_2<O extends com.google.android.gms.common.api.a_2.d_2> {
    public c_2(Context context, com.google.android.gms.common.api.a_2<O> api, O options, a_2 settings) {
    }

    // doRead: 17 is API_NOT_CONNECTED
    public final <T> a5.g_2<T> f(d4.m_2 call) {
        return a5.j_2.d(new ApiException(new Status(17)));
    }

    // Settings; c is the default
    public static final class a_2 {
        public static final a_2 c = new a_2();
    }
}
