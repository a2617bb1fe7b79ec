/*
 * Drives a WebViewManager with two URL handlers and forwards its outcomes to an ErrorListener.
 * Most callbacks first call load() on the manager and then pass the event on. Messages are
 * forwarded without load(), and onError skips load() for a PaymentException2. Tasks always use the
 * DEFAULT_STATUS id and key. Status callbacks are not supported and fail at once.
 */
package ch.datatrans.payment;

import java.util.ArrayList;
import java.util.List;

class TransactionController implements Disposable, PaymentStep, ErrorCallback, ResponseCallback {
    /**
     * Used only as the message of the IllegalStateException thrown by onStatus.
     */
    private static final String TAG;
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        // decodes the string in place, one key per position modulo 5
        if (chars.length > 0) do {
            chars[i] ^= (i % 5 == 0) ? 116 :
                        (i % 5 == 1) ? 5 :
                        (i % 5 == 2) ? 12 :
                        (i % 5 == 3) ? 24 : 92;
        } while (chars.length > ++i);
        TAG = new String(chars).intern();
    }

    private final ErrorListener sink;
    private final WebViewManager dispatcher;

    TransactionController(WebDialogHolder host,
                   ReturnUrls urls,
                   ProgressController progressController,
                   ErrorListener sink) {
        this.sink = sink;
        List<NavigationListener> clients = createClients(urls);
        this.dispatcher = new WebViewManager(host, progressController, clients, this);
    }

    private List<NavigationListener> createClients(ReturnUrls urls) {
        ArrayList<NavigationListener> list = new ArrayList<>();
        // PaymentUrlHandler is added ahead of ReturnUrlHandler, and both are given this
        // controller.
        list.add(new PaymentUrlHandler(this));
        list.add(new ReturnUrlHandler(urls, this));
        return list;
    }

    @Override
    public void onException(Exception error) {
        dispatcher.load();
        // Exceptions reach the sink as errors with a null uri.
        sink.onError(error, null);
    }

    @Override
    public void onMessage(String message) {
        sink.onMessage(message);
    }

    /**
     * Create a task to execute.
     */
    Runnable createTask(HttpBody body) {
        PaymentConstants def = PaymentConstants.DEFAULT_STATUS;
        return dispatcher.createTask(body, def.getId(), def.getKey());
    }

    @Override
    public void onError(Exception error, String uri) {
        if (!(error instanceof PaymentException2)) {
            dispatcher.load();
        }
        sink.onError(error, uri);
    }

    @Override
    public void onStatus(PaymentConstants status) {
        // Any status callback fails, so code that routes statuses to this controller gets an
        // IllegalStateException carrying TAG.
        throw new IllegalStateException(TAG);
    }

    @Override
    public void onResult(SessionData data) {
        dispatcher.load();
        sink.onResult(data);
    }

    @Override
    public void dispose() {
        dispatcher.load();
    }

    @Override
    public void onStart() {
        dispatcher.load();
        sink.onStart();
    }
}
