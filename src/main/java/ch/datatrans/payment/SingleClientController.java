/*
 * Wraps a WebViewManager set up with one ReturnUrlHandler and forwards the manager's outcomes to a
 * ResponseCallback. Each callback first calls load() on the manager and then passes the event on.
 * The one exception is onError with a PaymentException2, which skips load(). createTask builds the
 * manager's task from a payment method's id and key.
 */
package ch.datatrans.payment;

import java.util.Collections;
import java.util.List;

class SingleClientController implements Disposable, ErrorCallback, ResponseCallback {

    private final WebViewManager dispatcher;
    private final ResponseCallback listener;

    SingleClientController(WebDialogHolder host,
                    ReturnUrls urls,
                    ProgressController controller,
                    ResponseCallback listener) {
        List<NavigationListener> clients = createClientList(urls);
        this.dispatcher = new WebViewManager(host, controller, clients, this);
        this.listener = listener;
    }

    private List<NavigationListener> createClientList(ReturnUrls urls) {
        // The handler is given this controller, and singletonList makes the list fixed at one
        // element.
        return Collections.singletonList(new ReturnUrlHandler(urls, this));
    }

    @Override
    public void onException(Exception exception) {
        dispatcher.load();
        // Exceptions are forwarded as errors with a null callback name.
        listener.onError(exception, null);
    }

    @Override
    public void dispose() {
        dispatcher.load();
    }

    @Override
    public void onError(Exception exception, String callbackName) {
        if (!(exception instanceof PaymentException2)) {
            dispatcher.load();
        }
        listener.onError(exception, callbackName);
    }

    @Override
    public void onResult(SessionData data) {
        dispatcher.load();
        listener.onResult(data);
    }

    /**
     * Create a task to execute.
     */
    Runnable createTask(PaymentMethodInfo methodInfo, HttpBody body) {
        int id = methodInfo.getPaymentMethod().getId();
        String key = methodInfo.getPaymentMethod().getKey();
        return dispatcher.createTask(body, id, key);
    }

    @Override
    public void onStart() {
        dispatcher.load();
        // The listener is notified only after load() returns.
        listener.onStart();
    }
}
