/*
 * Constraint controller for work that requires a NOT_ROAMING network, judged from the network
 * state tracker's updates.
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

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {

        super(new Trackers(context, taskExecutor).getNetworkStateTracker());

    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {

        return workSpec.constraints.getRequiredNetworkType() == NetworkType.NOT_ROAMING;

    }

    @Override
    boolean isConstrained(NetworkState networkState) {
        // Below API 24 the roaming flag is not checked and only connectivity decides; a debug line
        // is logged on every such call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");

            return !networkState.isConnected();

        }

        // From API 24 the constraint is met only on a connected network that is not roaming, so a
        // connected roaming network stays constrained.
        return !(networkState.isConnected() && networkState.isNotRoaming());

    }

}
