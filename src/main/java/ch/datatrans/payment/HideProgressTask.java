package ch.datatrans.payment;

/** Hides the progress dialog unless it was asked for again in the meantime. */
class HideProgressTask implements Runnable {
    final ProgressController owner;

    HideProgressTask(ProgressController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (owner) {
            if (!ProgressController.isShowing(owner) && ProgressController.isVisible(owner)) {
                owner.dismiss();
                ProgressController.setVisible(owner, false);
            }
        }
    }
}
