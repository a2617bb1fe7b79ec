/*
 * Runnable that opens a ProgressController's dialog with the controller's activity and message,
 * but only if the controller is marked showing and not yet visible.
 */
package ch.datatrans.payment;

class DeferredRunner implements Runnable {
    final ProgressController owner;

    DeferredRunner(ProgressController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The check and the update run under the controller's lock, so setting visible keeps a
        // second run from opening another dialog.
        synchronized (owner) {
            if (ProgressController.isShowing(owner) &&
                    !ProgressController.isVisible(owner)) {
                ProgressController.openDialog(owner,
                        ProgressController.getActivity(owner),
                        ProgressController.getMessage(owner));
                ProgressController.setVisible(owner, true);
            }
        }
    }
}
