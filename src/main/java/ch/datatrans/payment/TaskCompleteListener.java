/*
 * Forwards the completed Boolean task from Google Play services, together with the stored
 * ReadyToPayCallback, to GooglePayChecker.dispatchResult.
 */
package ch.datatrans.payment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class TaskCompleteListener implements OnCompleteListener<Boolean> {

    final GooglePayChecker owner;
    final ReadyToPayCallback callback;

    TaskCompleteListener(GooglePayChecker paymentsClient, ReadyToPayCallback callback) {
        this.owner = paymentsClient;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Boolean> completedTask) {
        GooglePayChecker.dispatchResult(this.owner, completedTask, this.callback);
    }
}
