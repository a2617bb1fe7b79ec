package scheduling;

import androidx.work.impl.model.WorkSpec;

/**
 * Starts a work item whose delay has run out.
 */
public interface WorkLauncher {
    void startWork(WorkSpec workSpec);
}
