/*
 * WorkManager constraint controller for work that needs a connected network. It listens to a
 * network state tracker built from the context and task executor, and selects work specs whose
 * required type is CONNECTED. For those specs it reports the constraint unmet while the current
 * network does not qualify.
 */
package work.constraints2;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkConnectedController extends ConstraintController<NetworkState> {



    public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {

        super(new Trackers(context, taskExecutor).getNetworkStateTracker());

    }

    @Override
    boolean hasConstraint(WorkSpec workSpec) {

        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;

    }

    @Override
    boolean isConstrained(NetworkState networkState) {

        // From API 26 the network must also be validated. For example, a connected but unvalidated
        // network reports constrained on API 26 but unconstrained on API 25.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? !(networkState.isConnected() && networkState.isValidated())
                : !networkState.isConnected();

    }

}
