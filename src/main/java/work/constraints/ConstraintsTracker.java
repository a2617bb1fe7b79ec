/*
 * Combines seven battery, storage and network constraint controllers and tells a
 * WorkConstraintsCallback which work ids may run. Controllers report back through onConstraintMet
 * and onConstraintNotMet. A met report is narrowed to the ids no controller still constrains
 * before it is forwarded, while a not-met report is forwarded unchanged. replaceWorkSpecs hands
 * the new work specs to every controller, and reset resets each one. All of these hold a single
 * lock, so they never interleave.
 */
package work.constraints;

import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import work.constraints2.BatteryChargingController;
import work.constraints2.BatteryNotLowController;
import work.constraints2.ConstraintController;
import work.constraints2.NetworkConnectedController;
import work.constraints2.NetworkMeteredController;
import work.constraints2.NetworkNotRoamingController;
import work.constraints2.NetworkUnmeteredController;
import work.constraints2.StorageNotLowController;

public class ConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    /**
     * May be null; both report methods then do nothing beyond taking the lock and, for met
     * reports, filtering.
     */
    private final WorkConstraintsCallback callback;
    private final Object lock;
    private final ConstraintController<?>[] trackers;

    public ConstraintsTracker(Context context, TaskExecutor executor, WorkConstraintsCallback callback) {
        // Every controller is given the application context rather than the context passed in.
        Context applicationContext = context.getApplicationContext();
        this.callback = callback;
        this.trackers = new ConstraintController[]{new BatteryChargingController(applicationContext, executor), new BatteryNotLowController(applicationContext, executor), new StorageNotLowController(applicationContext, executor), new NetworkConnectedController(applicationContext, executor), new NetworkUnmeteredController(applicationContext, executor), new NetworkNotRoamingController(applicationContext, executor), new NetworkMeteredController(applicationContext, executor)};
        this.lock = new Object();
    }

    @Override
    public void onConstraintMet(List<String> list) {
        synchronized (this.lock) {
            // One controller reporting met is not enough: an id is kept only if no controller
            // still constrains it. For ids a and b with storage still constraining b, only a is
            // forwarded, and the forwarded list may be empty.
            ArrayList arrayList = new ArrayList();
            for (String str : list) {
                // isConstraintsMet takes the same lock again; Java monitors are reentrant, so this
                // does not block.
                if (isConstraintsMet(str)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", str));
                    arrayList.add(str);
                }
            }
            WorkConstraintsCallback callback = this.callback;
            if (callback != null) {
                callback.onAllConstraintsMet(arrayList);
            }
        }
    }

    @Override
    public void onConstraintNotMet(List<String> list) {
        synchronized (this.lock) {
            WorkConstraintsCallback callback = this.callback;
            if (callback != null) {
                // Not-met lists pass through unchecked, because a single constraining controller
                // is enough to hold the work back.
                callback.onAllConstraintsNotMet(list);
            }
        }
    }

    public boolean isConstraintsMet(String str) {
        synchronized (this.lock) {
            // Stops at the first controller that constrains the id; an id that no controller
            // constrains is reported as met.
            for (ConstraintController<?> constraintController : this.trackers) {
                if (constraintController.isWorkSpecConstrained(str)) {
                    Logger.get().debug(TAG, String.format("Work %s constrained by %s", str, constraintController.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }

    public void replaceWorkSpecs(Iterable<WorkSpec> iterable) {
        synchronized (this.lock) {
            for (ConstraintController<?> constraintController : this.trackers) {
                // Callbacks are detached first, so no controller reports through this tracker
                // while others still hold the old work specs.
                constraintController.setCallback(null);
            }
            for (ConstraintController<?> constraintController2 : this.trackers) {
                constraintController2.replace(iterable);
            }
            for (ConstraintController<?> constraintController3 : this.trackers) {
                // Reattached only after every controller has received the new set.
                constraintController3.setCallback(this);
            }
        }
    }

    public void reset() {
        synchronized (this.lock) {
            for (ConstraintController<?> constraintController : this.trackers) {
                // Each controller is reset under the lock, so this cannot interleave with a
                // replace or a report.
                constraintController.reset();
            }
        }
    }
}
