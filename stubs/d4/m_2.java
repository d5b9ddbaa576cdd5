// Stands in for Play services' TaskApiCall (com.google.android.gms.common.api.internal.TaskApiCall) and its builder.
package d4;

public class m_2 {
    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        public final a_2 b(k_2 remoteCall) {
            return this;
        }

        public final a_2 c(boolean autoResolveMissingFeatures) {
            return this;
        }

        public final a_2 d(String... features) {
            return this;
        }

        public final a_2 e(int methodKey) {
            return this;
        }

        public final m_2 a() {
            return new m_2();
        }
    }
}
