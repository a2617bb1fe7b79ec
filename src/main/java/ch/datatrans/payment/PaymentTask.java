package ch.datatrans.payment;

/**
 * Runs the step a TaskFactory prepared for a payment; with none prepared the payment is given up as
 * cancelled under the pending tag.
 */
class PaymentTask implements Runnable {
    final TaskFactory factory;
    final Payment payment;

    PaymentTask(TaskFactory factory, Payment payment) {
        this.factory = factory;
        this.payment = payment;
    }

    @Override
    public void run() {
        Runnable pending = TaskFactory.getPendingAction(factory);
        if (pending != null) {
            pending.run();
            return;
        }
        TaskFactory.getListener(factory).onCancel(TaskFactory.getPendingTag(factory));
    }
}
