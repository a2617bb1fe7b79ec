/*
 * Coordinates a Google Pay payment flow. As a PaymentListener, it receives each FlowResult in
 * onResult and maps it through StatusCodeMap to one of four outcomes: finishing the payment,
 * reporting a failure with the stored message, reporting an abort, or reporting a generic
 * PaymentFailure, all through FailureResultCallback. getPaymentTask and getTokenTask clear the
 * stored message and return StartPaymentTask or StartTask runnables bound to this controller.
 * Those tasks and WalletCompletionTask read and update the controller's private state through the
 * static accessor and setter pairs, so token, processing, paymentPending and message are shared
 * with them. Completion work runs on the injected ExecutorService through runInBackground.
 */
package ch.datatrans.payment;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

import app.datatrans.DatatransPaymentFragment;
import app.datatrans.FlowResult;
import app.datatrans.PaymentListener;

class GooglePayController implements PaymentListener {
    /**
     * Error code given to the PaymentFailure built for any result that none of the mapped cases in
     * onResult handles.
     */
    private static final String errorCode;

    static {
        errorCode = decode("");
    }

    // Decodes a string stored XOR-masked with a repeating five-value pattern
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            // The mask repeats every five characters; for example, index 7 gives 7 % 5 = 2, so
            // that character is XORed with 96.
            switch (index % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    private final Activity activity;
    private final ExecutorService executor;
    private final PaymentClient client;
    private final ProgressController resultHandler;
    private final PaymentViewModel2 config;
    private final FailureResultCallback callback;
    /**
     * Mutable flow state, written mostly by the helper tasks through the static setters and read
     * back here; message starts null and both task factories reset it.
     */
    private String token;
    private boolean processing;
    private boolean paymentPending;
    private String message = null;
    private final DatatransPaymentFragment savedState;

    GooglePayController(Activity activity, ExecutorService executor, PaymentClient client, ProgressController resultHandler, PaymentViewModel2 config, FailureResultCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.client = client;
        this.resultHandler = resultHandler;
        this.config = config;
        this.callback = callback;
        // The fragment is created once: from the config's contact through newInstance when a
        // contact is set, otherwise as a default instance.
        if (config.getContact() != null) {
            savedState = DatatransPaymentFragment.newInstance(config.getContact());
        } else {
            savedState = new DatatransPaymentFragment();
        }
    }

    /**
     * Static accessors and setters like this one let the task classes, which receive the
     * controller as an argument, reach its private fields; each setter returns the value it
     * stored.
     */
    static ProgressController getResultHandler(GooglePayController controller) {
        return controller.resultHandler;
    }

    static String setToken(GooglePayController controller, String token) {
        controller.token = token;
        return token;
    }

    /**
     * When a payment is pending, reports the current message through callback.onResult and stops
     * there if controlFlag is 0; otherwise it queues the completion task on the executor.
     */
    private void finishPayment() {
        if (paymentPending) {
            callback.onResult(message);
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        runInBackground();
    }

    static boolean setProcessing(GooglePayController controller, boolean processing) {
        controller.processing = processing;
        return processing;
    }

    static String setMessage(GooglePayController controller, String message) {
        controller.message = message;
        return message;
    }

    /**
     * Runs WalletCompletionTask off the calling thread; the task holds this controller, so its
     * work goes through the shared fields.
     */
    private void runInBackground() {
        Runnable task = new WalletCompletionTask(this);
        executor.execute(task);
    }

    static boolean isProcessing(GooglePayController controller) {
        return controller.processing;
    }

    static boolean setPaymentPending(GooglePayController controller, boolean paymentPending) {
        controller.paymentPending = paymentPending;
        return paymentPending;
    }

    static PaymentViewModel2 getConfig(GooglePayController controller) {
        return controller.config;
    }

    static PaymentClient getClient(GooglePayController controller) {
        return controller.client;
    }

    static Activity getActivity(GooglePayController controller) {
        return controller.activity;
    }

    static DatatransPaymentFragment getSavedState(GooglePayController controller) {
        return controller.savedState;
    }

    static String getMessage(GooglePayController controller) {
        return controller.message;
    }

    static FailureResultCallback getCallback(GooglePayController controller) {
        return controller.callback;
    }

    static String getToken(GooglePayController controller) {
        return controller.token;
    }

    @Override
    public void onResult(FlowResult result) {
        // The flag is read once, so every fall-through check below sees the same value.
        int flag = PaymentConstants.controlFlag;
        // Processing is cleared and the progress UI hidden before dispatch, whatever the result
        // type.
        processing = false;
        resultHandler.hide();
        // Each handled result returns; the opaque flag otherwise lets it fall through
        switch (StatusCodeMap.ordinalMap[result.ordinal()]) {
            // Mapped value 1 means completion and goes through finishPayment.
            case 1:
                finishPayment();
                if (flag == 0) {
                    return;
                }
            // Mapped value 2 reports a failure with no exception, passing the stored message.
            case 2:
                callback.onFailure2(null, message);
                if (flag == 0) {
                    return;
                }
            // Mapped value 3 is reported as a PaymentAbortException with no message.
            case 3:
                callback.onFailure2(new PaymentAbortException(), null);
                if (flag == 0) {
                    return;
                }
        }

        // Results outside the mapped cases become a PaymentFailure carrying errorCode, the
        // result's ordinal and the APP_PAYMENT method.
        PaymentFailure failure = new PaymentFailure(errorCode, result.ordinal(), PaymentConstants.APP_PAYMENT);
        callback.onFailure2(failure, message);
    }

    Runnable getPaymentTask(Payment payment) {
        // Resetting message before a new attempt keeps text from an earlier run out of this run's
        // callbacks.
        message = null;
        return new StartPaymentTask(this, payment);
    }

    /**
     * Same reset as getPaymentTask, for a run started from a token string.
     */
    Runnable getTokenTask(String token) {
        message = null;
        return new StartTask(this, token);
    }
}
