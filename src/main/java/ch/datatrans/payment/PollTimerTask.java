/*
 * Timer callback for TimeoutWebViewClient: while holding the owner's monitor, it stops the timer
 * and, if a URL was recorded, posts a TimeoutErrorRunnable to the owner's handler.
 */
package ch.datatrans.payment;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
    final TimeoutWebViewClient owner;

    PollTimerTask(TimeoutWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
            TimeoutWebViewClient.stopTimer(owner);
            if (TimeoutWebViewClient.getLastUrl(owner) != null) {
                TimeoutErrorRunnable errorTask = new TimeoutErrorRunnable(this);
                TimeoutWebViewClient.getHandler(owner).post(errorTask);
            }
        }
    }
}
