/*
 * Sits between a WebViewManager and an outer PaymentStep listener and forwards payment events
 * outward. The constructor builds two navigation handlers that hold this object, so URL events
 * from the web view come back into the callback methods here. Most events first call
 * dispatcher.load() and then notify the listener. An error that is a PaymentException2 is passed
 * on without that call.
 */
package ch.datatrans.payment;

import java.util.ArrayList;
import java.util.Collection;

class RequestDispatcher implements Disposable, ErrorCallback, PaymentStep, ResponseCallback {

    private final WebViewManager dispatcher;
    private final PaymentStep listener;

    RequestDispatcher(WebDialogHolder host, ReturnUrls returnUrls, ProgressController progress,
            PaymentStep listener) {
        // The handlers receive this while dispatcher and listener are still unset.
        Collection<NavigationListener> listeners = createHandlers(returnUrls);
        this.dispatcher = new WebViewManager(host, progress, listeners, this);
        this.listener = listener;
    }

    private Collection<NavigationListener> createHandlers(ReturnUrls returnUrls) {
        Collection<NavigationListener> listeners = new ArrayList<>();
        listeners.add(new PaymentUrlHandler(this));
        listeners.add(new ReturnUrlHandler(returnUrls, this));
        return listeners;
    }

    @Override
    public void onStart() {
        this.dispatcher.load();
        this.listener.onStart();
    }

    @Override
    public void onError(Exception exception, String defaultMessage) {
        // A PaymentException2 skips the load call; any other exception triggers it before the
        // listener is told.
        if (!(exception instanceof PaymentException2)) {
            this.dispatcher.load();
        }
        this.listener.onError(exception, defaultMessage);
    }

    @Override
    public void onMessage(String message) {
        this.listener.onMessage(message);
    }

    @Override
    public void onException(Exception exception) {
        this.dispatcher.load();
        // Exceptions are passed to the listener's onError with a null default message.
        this.listener.onError(exception, null);
    }

    @Override
    public void onStatus(PaymentConstants response) {
        this.dispatcher.load();
        this.listener.onStatus(response);
    }

    @Override
    public void onResult(SessionData sessionData) {
        this.dispatcher.load();
        this.listener.onResult(sessionData);
    }

    /**
     * The task comes from the manager, and when it runs is up to the caller.
     */
    Runnable createTask(HttpBody postData) {
        return this.dispatcher.createLoadTask(postData);
    }

    @Override
    public void dispose() {
        // Disposal makes the same load call that the event paths use.
        this.dispatcher.load();
    }
}
