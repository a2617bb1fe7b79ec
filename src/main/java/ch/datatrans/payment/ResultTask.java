package ch.datatrans.payment;

import java.util.Map;

/**
 * Pays with an alias card that carries its own token: asks the payment service to settle the
 * payment for the card, then posts the card's data to the service's direct page, whose return
 * address ends the step.
 */
class ResultTask implements Runnable {
    final PaymentSession owner;
    final CardInfo3 card;
    final Payment payment;
    final Map<String, String> params;

    ResultTask(PaymentSession owner, CardInfo3 card, Payment payment, Map<String, String> params) {
        this.owner = owner;
        this.card = card;
        this.payment = payment;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            PaymentSession.getProgress(owner).show();
            TokenHolder token = PaymentSession.getClient(owner).settle(payment, card.getAlias(), card.getPaymentMethod());
            PaymentSession.setRefId(owner, token.getValue());
            PaymentSession.setResult(owner, card);
            HttpBody body = PaymentSession.getClient(owner).initPayment(payment, card, token.getValue(), params);
            PaymentSession.getController(owner).createTask(card, body).run();
        } catch (Exception e) {
            PaymentSession.fail(owner, e);
        }
    }
}
