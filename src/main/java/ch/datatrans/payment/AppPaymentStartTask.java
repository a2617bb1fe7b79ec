package ch.datatrans.payment;

/** Starts an app payment of PaymentProcessor (in the app when it is installed, else on the web page). */
class AppPaymentStartTask implements Runnable {
    final PaymentProcessor processor;
    final Payment payment;
    final PaymentViewModel2 options;
    final ReturnUrls returnUrls;

    AppPaymentStartTask(PaymentProcessor processor, Payment payment, PaymentViewModel2 options, ReturnUrls returnUrls) {
        this.processor = processor;
        this.payment = payment;
        this.options = options;
        this.returnUrls = returnUrls;
    }

    @Override
    public void run() {
        PaymentProcessor.start(processor, payment, options, returnUrls);
    }
}
