/*
 * Storage-not-low constraint: a new Trackers supplies the storage-not-low tracker to
 * ConstraintController, which keeps the specs that require it and reports them against each
 * tracked value.
 */
package work.constraints2;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class StorageNotLowController extends ConstraintController<Boolean> {

    public StorageNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getStorageNotLowTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresStorageNotLow();
    }

    @Override
    boolean isConstrained(Boolean isStorageNotLow) {
        // A tracked false (storage low) constrains the spec; true lets it run.
        return !isStorageNotLow;
    }
}
