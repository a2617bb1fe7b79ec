package ch.datatrans.payment;

/** After the wallet page succeeded: reports the transaction as paid to the flow, off the main thread. */
class WalletCompletionTask implements Runnable {
    final GooglePayController owner;

    WalletCompletionTask(GooglePayController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GooglePayController.getCallback(owner).onResult(GooglePayController.getToken(owner));
    }
}
