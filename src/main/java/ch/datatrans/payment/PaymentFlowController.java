/*
 * Public entry point that wraps one PaymentFlow and holds the ResultCallback listeners. Each
 * constructor first creates the listener list and a ListenerDispatcher bound to this controller.
 * The flow receives that dispatcher as its FlowCallback. The two payment constructors also reject
 * non-positive amounts. Every constructor then calls host.getActivity() before building the flow,
 * so an IllegalStateException thrown there aborts construction before any flow exists. start and
 * the getters delegate to the flow.
 */
package ch.datatrans.payment;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PaymentFlowController {
    private FlowCallback stateListener;

    /**
     * Copy-on-write, so code iterating the list obtained from getListeners sees a stable snapshot
     * even while addListener runs.
     */
    private CopyOnWriteArrayList<ResultCallback> listeners;

    private PaymentFlow flow;
    private static final String positiveArgMessage;

    // Decodes the obfuscated error message.
    static {
        // Each character is XORed with one of five fixed keys, chosen by its index modulo 5.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length > pos) {
            do {
                int next = pos;
                while (true) {
                    char ch = chars[pos];
                    int key;
                    switch (next % 5) {
                        case 0:
                            key = 41;
                            break;
                        case 1:
                            key = 101;
                            break;
                        case 2:
                            key = 17;
                            break;
                        case 3:
                            key = 39;
                            break;
                        default:
                            key = 101;
                            break;
                    }
                    chars[pos] = (char) (ch ^ key);
                    next++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = next;
            } while (length > pos);
        }
        positiveArgMessage = new String(chars).intern();
    }

    public PaymentFlowController(WebDialogHolder paymentController, PaymentErrorHandler registry) throws IllegalStateException {
        this.listeners = new CopyOnWriteArrayList<>();
        this.stateListener = new ListenerDispatcher(this);
        this.prepareHost(paymentController);

        this.flow = new PaymentFlow(paymentController, this.stateListener, registry);
    }

    /**
     * Returns the live list, not a copy, so listeners added later are visible through the same
     * reference.
     */
    static CopyOnWriteArrayList getListeners(PaymentFlowController controller) {
        return controller.listeners;
    }

    public PaymentFlowController(WebDialogHolder host, Payment payment, Collection<PaymentMethodInfo> methods) throws IllegalArgumentException, IllegalStateException {
        this.listeners = new CopyOnWriteArrayList<>();
        this.stateListener = new ListenerDispatcher(this);

        // Validation runs before prepareHost and before the flow is built. For example, an amount
        // of 0 or -5 throws IllegalArgumentException, and no flow is created.
        this.requirePositive(payment.getAmount());
        this.prepareHost(host);

        this.flow = new PaymentFlow(host, this.stateListener, payment, methods);
    }

    public void addListener(ResultCallback listener) {
        this.listeners.add(listener);
    }

    private void requirePositive(int v) throws IllegalArgumentException {
        // Only strictly positive values pass: 1 is accepted, while 0 and any negative amount are
        // rejected.
        if(v <= 0) throw new IllegalArgumentException(positiveArgMessage);
    }

    private void prepareHost(WebDialogHolder host) throws IllegalStateException {
        // The returned activity is discarded; only the call itself matters here.
        host.getActivity();
    }

    public CardInfo2 getOutcome() throws IllegalStateException {
        return this.flow.getCard();
    }

    public Exception getError() throws IllegalStateException {
        return this.flow.getLastError();
    }

    public PaymentViewModel2 getOptions() {
        return this.flow.getSettingsStore();
    }

    public PaymentState getStatus() {
        return this.flow.getState();
    }

    public PaymentFlowController(WebDialogHolder host, Payment payment, PaymentMethodInfo method) throws IllegalArgumentException, IllegalStateException {
        this.listeners = new CopyOnWriteArrayList<>();
        this.stateListener = new ListenerDispatcher(this);
        this.requirePositive(payment.getAmount());
        this.prepareHost(host);

        this.flow = new PaymentFlow(host, this.stateListener, payment, method);
    }

    public void setPersistent(boolean persistent) {
        this.flow.setDebug(persistent);
    }

    public void start() throws IllegalStateException {
        this.flow.start();
    }
}
