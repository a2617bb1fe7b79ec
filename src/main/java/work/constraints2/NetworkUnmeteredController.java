/*
 * Constraint controller for work that requires an UNMETERED network, and from API 30 also
 * TEMPORARILY_UNMETERED, judged from the network state tracker's updates.
 */
package work.constraints2;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkUnmeteredController extends ConstraintController<NetworkState> {


    public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {

        super(new Trackers(context, taskExecutor).getNetworkStateTracker());

    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {

        // TEMPORARILY_UNMETERED counts only from API 30 (R); below that, such work is not matched
        // by this controller.
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.UNMETERED ||

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && workSpec.constraints.getRequiredNetworkType() == NetworkType.TEMPORARILY_UNMETERED;
    }

    @Override
    boolean isConstrained(NetworkState networkState) {

        // There is no API check here: the constraint is unmet whenever the network is disconnected
        // or metered, so a connected metered network stays constrained.
        return !networkState.isConnected() || networkState.isMetered();

    }

}
