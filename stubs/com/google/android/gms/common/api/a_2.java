// Stands in for Play services' Api (com.google.android.gms.common.api.Api) with its options, client, key and builder types.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

public final class a_2<O extends a_2.d_2> {
    public <C extends f_2> a_2(String name, a_3<C, O> clientBuilder, g_2<C> clientKey) {
    }

    // ApiOptions; c_2 is NoOptions
    public interface d_2 {
        c_2 F = new c_2();

        final class c_2 implements d_2 {
        }
    }

    // Client
    public interface f_2 {
    }

    // ClientKey
    public static final class g_2<C extends f_2> {
    }

    // AbstractClientBuilder
    public abstract static class a_3<T extends f_2, O> {
        public abstract T b(Context context, Looper looper, f4.d_2 clientSettings, O options,
                d4.d_2 connectionCallbacks, d4.j_2 connectionFailedListener);
    }
}
