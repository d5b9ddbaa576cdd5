package appset;

import android.os.Handler;
import android.os.Looper;

// Runs the fallback client's cleanup now, then once a day on the main looper.
public final class CleanupScheduler {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public final void runDaily(Runnable cleanup) {
        cleanup.run();
        this.handler.postDelayed(() -> this.runDaily(cleanup), DAY_MS);
    }
}
