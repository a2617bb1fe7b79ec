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
            TokenRequestHandler.getController(handler).showProgress();
            TokenHolder tokenHolder = TokenRequestHandler.getTokenService(handler).requestToken(TokenRequestHandler.getConfiguration(handler), transactionId, PaymentConstants.ALIAS);
            TokenRequestHandler.setToken(handler, tokenHolder.getValue());
            TokenRequestHandler.getController(handler).hideProgress();
            TokenResult result = TokenRequestHandler.buildResult(handler);
            TokenRequestHandler.getListener(handler).onSuccess(TokenRequestHandler.getIdentifier(handler), result);
        } catch (Exception e) {
            TokenRequestHandler.getListener(handler).onError(e, TokenRequestHandler.getIdentifier(handler));
        }
    }
}
