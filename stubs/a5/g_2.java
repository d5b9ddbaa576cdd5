// Stands in for Play services' Task (com.google.android.gms.tasks.Task): a result or an exception that arrives once.
package a5;

import java.util.ArrayList;
import java.util.List;

public class g_2<T> {
    private boolean done;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    final void complete(T result, Exception exception) {
        List<Runnable> ready;
        synchronized (this) {
            if (this.done) {
                throw new IllegalStateException("Task is already complete");
            }
            this.done = true;
            this.result = result;
            this.exception = exception;
            ready = new ArrayList<>(this.waiting);
            this.waiting.clear();
        }
        for (Runnable r : ready) {
            r.run();
        }
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!this.done) {
                this.waiting.add(r);
                return;
            }
        }
        r.run();
    }

    // continueWithTask: the returned task finishes as the continuation's task does
    public final <R> g_2<R> h(a_2<T, g_2<R>> continuation) {
        h_2<R> next = new h_2<>();
        this.whenDone(() -> {
            g_2<R> then;
            try {
                then = continuation.a(this);
            } catch (Exception e) {
                next.b(e);
                return;
            }
            then.whenDone(() -> next.a().complete(then.result, then.exception));
        });
        return next.a();
    }

    // getException
    public final synchronized Exception j() {
        return this.exception;
    }

    // getResult
    public final synchronized T k() {
        return this.result;
    }

    // isCanceled: nothing cancels a task here
    public final boolean l() {
        return false;
    }

    // isSuccessful
    public final synchronized boolean n() {
        return this.done && this.exception == null;
    }
}
