/*
 * Hands a session's current card info and request id to its ApiDispatcher, then resets the stored
 * card info.
 */
package ch.datatrans.payment;

class ResultDispatcher implements Runnable {

    final CardSession owner;

    ResultDispatcher(CardSession apiClient) {
        this.owner = apiClient;
    }

    @Override
    public void run() {
        CardInfo2 wpo = CardSession.getCardInfo(this.owner);
        ApiDispatcher dispatcher = CardSession.getDispatcher(this.owner);
        String requestId = CardSession.getRequestId(this.owner);
        dispatcher.dispatch(requestId, wpo);
        // The card info is reset with null only after dispatch has been called.
        CardSession.resetCardInfo(this.owner, null);
    }
}
