/*
 * Constraint controller for work that requires a METERED network, judged from the network state
 * tracker's updates.
 */
package work.constraints2;

import android.content.Context;
import android.os.Build;

import androidx.work.Logger;
import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkMeteredController extends ConstraintController<NetworkState> {

    /**
     * Log tag carrying WorkManager's prefix.
     */
    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {

        super(new Trackers(context, taskExecutor).getNetworkStateTracker());

    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {

        return workSpec.constraints.getRequiredNetworkType() == NetworkType.METERED;

    }

    @Override
    boolean isConstrained(NetworkState networkState) {
        // Below API 26 the metered flag is not checked and only connectivity decides; a debug line
        // is logged on every such call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");

            return !networkState.isConnected();

        }

        // From API 26 the constraint is met only on a connected metered network, so a connected
        // unmetered network stays constrained.
        return !(networkState.isConnected() && networkState.isMetered());

    }

}
