package appset;

public final class CleanupTask
        implements Runnable
{
    public final com.google.android.gms.internal.appset.a_2 owner;

    public CleanupTask(com.google.android.gms.internal.appset.a_2 owner, CleanupScheduler scheduler) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long deadline = this.owner.b();
        if (deadline != -1L && m4.i_2.d().a() > deadline) {
            com.google.android.gms.internal.appset.a_2.f(com.google.android.gms.internal.appset.a_2.c(this.owner));
        }
    }

}
