/*
 * Tracks one token-based payment round. It holds the ref id and CardInfo3 result between steps and
 * reports the end state to a ResultListener. createInitTask and createResultTask hand this session
 * to InitTask and ResultTask, and loadResult calls the client while the progress indicator is
 * shown. Each end path, success, failure or cancel, notifies the listener and then clears refId
 * and result, so the next round starts empty.
 */
package ch.datatrans.payment;

import java.util.Map;

import javax.net.ssl.SSLException;

class PaymentSession implements Disposable, ResponseCallback {
    private CardInfo3 result;
    private Runnable task;
    private String refId;
    private final PaymentClient client;
    private final ResultListener listener;
    private final ProgressController progress;
    private final SingleClientController controller;

    /**
     * The controller gets this session as its ResponseCallback, so web outcomes come back through
     * onResult, onError and onStart.
     */
    PaymentSession(PaymentClient paymentClient, ResultListener resultListener, WebDialogHolder webDialogHolder, ReturnUrls returnUrls, ProgressController progressController) {
        this.client = paymentClient;
        this.listener = resultListener;
        this.progress = progressController;
        this.controller = new SingleClientController(webDialogHolder, returnUrls, progressController, this);
    }

    /**
     * Static entry to loadResult, passing on its declared PaymentFailure and SSLException.
     */
    static CardInfo3 fetchResult(PaymentSession paymentSession, PaymentParams3 tokenResponse, Map map) throws PaymentFailure, SSLException {
        return paymentSession.loadResult(tokenResponse, map);
    }

    static Runnable getTask(PaymentSession paymentSession) {
        return paymentSession.task;
    }

    static Runnable setTask(PaymentSession paymentSession, Runnable runnable) {
        paymentSession.task = runnable;
        return runnable;
    }

    static String setRefId(PaymentSession paymentSession, String str) {
        paymentSession.refId = str;
        return str;
    }

    static void fail(PaymentSession paymentSession, Exception exc) {
        paymentSession.handleError(exc);
    }

    /**
     * The listener receives refId before reset clears it.
     */
    private void handleError(Exception exc) {
        this.listener.onFailure(exc, this.refId);
        reset();
    }

    static ProgressController getProgress(PaymentSession paymentSession) {
        return paymentSession.progress;
    }

    static PaymentClient getClient(PaymentSession paymentSession) {
        return paymentSession.client;
    }

    /**
     * Reports the stored refId and result, either of which is null if never set, then clears both.
     */
    private void handleSuccess() {
        this.listener.onSuccess(this.refId, this.result);
        reset();
    }

    static String getRefId(PaymentSession paymentSession) {
        return paymentSession.refId;
    }

    private void reset() {
        this.refId = null;
        this.result = null;
    }

    static SingleClientController getController(PaymentSession paymentSession) {
        return paymentSession.controller;
    }

    static void complete(PaymentSession paymentSession) {
        paymentSession.handleSuccess();
    }

    /**
     * A start signal from the controller is reported to the listener as a cancel, followed by
     * reset.
     */
    @Override
    public void onStart() {
        this.listener.onCancel(this.refId);
        reset();
    }

    @Override
    public void dispose() {
        this.controller.dispose();
    }

    @Override
    public void onError(Exception exc, String str) {
        // The id from the controller replaces refId before the failure is reported.
        this.refId = str;
        handleError(exc);
    }

    @Override
    public void onResult(SessionData sessionData) {
        // The sessionData argument is not read; success reports whatever result was stored through
        // setResult.
        handleSuccess();
    }

    Runnable createInitTask(Payment payment, PaymentParams3 tokenResponse, Map<String, String> map) {
        return new InitTask(this, tokenResponse, map, payment);
    }

    static CardInfo3 setResult(PaymentSession paymentSession, CardInfo3 cardInfo3) {
        paymentSession.result = cardInfo3;
        return cardInfo3;
    }

    /**
     * Shows progress, sends the request, keeps the response's ref id and hides progress. It then
     * lets tokenResponse turn the response into a result, and the cast fails with
     * ClassCastException if that result is not a CardInfo3.
     */
    private CardInfo3 loadResult(PaymentParams3 tokenResponse, Map<String, String> map) throws PaymentFailure, SSLException {
        this.progress.show();
        ApiRequest request = this.client.sendRefund(tokenResponse, map);
        this.refId = request.getRefId();
        this.progress.hide();
        return (CardInfo3) tokenResponse.buildRequest(request);
    }

    Runnable createResultTask(Payment payment, CardInfo3 cardInfo3, Map<String, String> map) {
        return new ResultTask(this, cardInfo3, payment, map);
    }
}
