/*
 * Charging constraint: a new Trackers supplies the battery-charging tracker to
 * ConstraintController, which keeps the specs that require charging and reports them against each
 * tracked value.
 */
package work.constraints2;

import android.content.Context;

import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class BatteryChargingController extends ConstraintController<Boolean> {

    public BatteryChargingController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getBatteryChargingTracker());
    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    boolean isConstrained(Boolean isBatteryCharging) {
        // A tracked false (not charging) constrains the spec; true lets it run.
        return !isBatteryCharging;
    }
}
