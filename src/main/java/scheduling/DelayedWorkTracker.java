/*
 * Delays the start of work items. schedule posts a Runnable to a RunnableScheduler, timed for the
 * WorkSpec's next run time, that hands the spec to the launcher when it fires; unschedule cancels
 * a pending one. Runnables are kept in a map by work id, and scheduling an id again cancels its
 * previous Runnable first.
 */
package scheduling;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker {
    final WorkLauncher launcher;

    /**
     * Keyed by WorkSpec id; holds the latest Runnable posted for each id.
     */
    private final Map<String, Runnable> runnables;
    private final RunnableScheduler runnableScheduler;
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public DelayedWorkTracker(WorkLauncher launcher, RunnableScheduler runnableScheduler) {
        this.launcher = launcher;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }

    public void schedule(final WorkSpec workSpec) {
        // A pending run for the same work is replaced by the new one
        Runnable runnable = this.runnables.remove(workSpec.id);
        if (runnable != null) {
            this.runnableScheduler.cancel(runnable);
        }
        Runnable startRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", workSpec.id));
                DelayedWorkTracker.this.launcher.startWork(workSpec);
            }
        };
        this.runnables.put(workSpec.id, startRunnable);
        long now = System.currentTimeMillis();
        // A next run time already in the past gives a zero or negative delay; what happens then
        // depends on the scheduler.
        this.runnableScheduler.scheduleWithDelay(workSpec.calculateNextRunTime() - now, startRunnable);
    }

    public void unschedule(String workSpecId) {
        // Unknown ids are ignored.
        Runnable runnable = this.runnables.remove(workSpecId);
        if (runnable != null) {
            this.runnableScheduler.cancel(runnable);
        }
    }
}
