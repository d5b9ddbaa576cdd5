/*
 * Runnable that clears the local client's stored preferences once their deadline has passed.
 */
package appset;

import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.appset.LocalAppSetIdClient;

public final class CleanupTask
        implements Runnable
{
    public final LocalAppSetIdClient owner;

    public CleanupTask(LocalAppSetIdClient owner, CleanupScheduler scheduler) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long deadline = this.owner.getDeadline();
        // A deadline of -1 means none is set. Otherwise, with a deadline of 1000 and the clock at
        // 1001, the stored data is cleared.
        if (deadline != -1L && DefaultClock.getInstance().currentTimeMillis() > deadline) {
            LocalAppSetIdClient.clear(LocalAppSetIdClient.getPreferences(this.owner));
        }
    }

}
