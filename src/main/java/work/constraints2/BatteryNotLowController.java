/*
 * Battery-not-low constraint: a new Trackers supplies the battery-not-low tracker to
 * ConstraintController, which keeps the specs that require it and reports them against each
 * tracked value.
 */
package work.constraints2;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class BatteryNotLowController extends ConstraintController<Boolean> {

    public BatteryNotLowController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getBatteryNotLowTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    boolean isConstrained(Boolean isBatteryNotLow) {
        // A tracked false (battery low) constrains the spec; true lets it run.
        return !isBatteryNotLow;
    }
}
