/*
 * Task that, when executed, shows the dialog PaymentFlow.dialogOf builds for the owner with the
 * stored cancelable flag.
 */
package ch.datatrans.payment;

class ShowDialogTask extends SafeRunnable {
    final boolean cancelable;
    final PaymentFlow owner;

    ShowDialogTask(PaymentFlow owner, boolean cancelable) {
        super();
        this.owner = owner;
        this.cancelable = cancelable;
    }

    @Override
    public void execute() {
        PaymentFlow.dialogOf(owner, cancelable).show();
    }
}
