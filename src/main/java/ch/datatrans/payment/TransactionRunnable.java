/*
 * Settles a transaction for an alias token and reports the outcome to the handler's listener. The
 * controller is shown while the blocking settle call runs. The returned token is stored on the
 * handler before buildResult runs. The controller is hidden on both the success path and the
 * failure path before the listener is called.
 */
package ch.datatrans.payment;

class TransactionRunnable implements Runnable {
    final TokenRequestHandler handler;
    final String transactionId;

    TransactionRunnable(TokenRequestHandler handler, String transactionId) {
        this.handler = handler;
        this.transactionId = transactionId;
    }

    @Override
    public void run() {
        try {
            TokenRequestHandler.getController(handler).show();
            TokenHolder tokenHolder = TokenRequestHandler.getTokenService(handler).settle(TokenRequestHandler.getConfiguration(handler), transactionId, PaymentConstants.ALIAS);
            TokenRequestHandler.setToken(handler, tokenHolder.getValue());
            TokenRequestHandler.getController(handler).hide();
            CardInfo3 result = TokenRequestHandler.buildResult(handler);
            TokenRequestHandler.getListener(handler).onSuccess(TokenRequestHandler.getIdentifier(handler), result);
        } catch (Exception e) {
            TokenRequestHandler.getController(handler).hide();
            TokenRequestHandler.getListener(handler).onFailure(e, TokenRequestHandler.getIdentifier(handler));
        }
    }
}
