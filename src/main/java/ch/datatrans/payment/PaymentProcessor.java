/*
 * Runs one payment for method PaymentConstants.H and reports the outcome to a PaymentListener.
 * createStartTask wraps the start in an AppPaymentStartTask; start calls process. process launches
 * the method's app when PaymentUtils reports it available, and otherwise runs a web flow through a
 * SingleClientController. Both flows report back through the ResponseCallback and
 * PaymentStatusListener methods, which hide the progress indicator and forward results, card
 * results, failures or cancels to the listener. transactionId is shared state: it is passed into
 * each flow and overwritten by result and failure callbacks.
 */
package ch.datatrans.payment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

class PaymentProcessor implements Disposable, ResponseCallback, PaymentStatusListener {
    private final PaymentClient api;
    private final WebDialogHolder config;
    private final ProgressController storage;
    /**
     * Null until setTransactionId or a result or error callback assigns it; both flows pass its
     * current value to the client.
     */
    private String transactionId;
    private PaymentListener view;
    /**
     * Only startWebFlow creates this, so after an app-only flow dispose has nothing to release.
     */
    private SingleClientController runner;
    /**
     * Three messages: [0] is the failure text of startAppFlow, [1] is the log text of
     * getAppVersion and [2] is its fallback value.
     */
    private static final String[] strings;
    private static final String TRACKING_PREFS = "ch.datatrans.payment.tracking";
    private static final String TRACKING_KEY = "trackingId";

    PaymentProcessor(WebDialogHolder webDialogHolder, PaymentClient paymentClient, ProgressController progressController, PaymentListener paymentListener) {
        this.config = webDialogHolder;
        this.api = paymentClient;
        this.storage = progressController;
        this.view = paymentListener;
    }

    /**
     * Reads this package's versionName from the PackageManager. If the lookup fails, it logs
     * strings[1] and returns strings[2] instead of throwing.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
            PaymentLog.logErrorMessage(strings[1]);
            return strings[2];
        }
    }

    /**
     * Static accessors like this one expose private fields to other classes in the package; this
     * setter returns the value it stores.
     */
    static String setTransactionId(PaymentProcessor paymentProcessor, String str) {
        paymentProcessor.transactionId = str;
        return str;
    }

    /** Keeps the analytics tracking id of an app payment for the events that follow it. */
    static void storeTrackingId(Context context, String trackingId) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later loadTrackingId in the same process sees the value.
        context.getSharedPreferences(TRACKING_PREFS, Context.MODE_PRIVATE).edit().putString(TRACKING_KEY, trackingId).apply();
    }

    static String loadTrackingId(Context context) {
        // Returns null when no tracking id has been stored.
        return context.getSharedPreferences(TRACKING_PREFS, Context.MODE_PRIVATE).getString(TRACKING_KEY, null);
    }

    /**
     * Posts an EventTrackingTask to the main thread's queue, so the event runs later on the main
     * thread whichever thread calls this.
     */
    static void trackEvent(Context context, String str) {
        new Handler(Looper.getMainLooper()).post(new EventTrackingTask(str, context));
    }

    private void process(Payment payment, PaymentViewModel2 paymentOptions, ReturnUrls returnUrls) {
        // Only method H is checked, and if its app is available the app flow runs. When
        // PaymentConstants.controlFlag is zero, processing ends there; any other value also falls
        // through to the web flow.
        PaymentMethodInfo paymentMethodInfo = new PaymentMethodInfo(PaymentConstants.H);
        if (PaymentUtils.isAppAvailable(paymentMethodInfo.getPaymentMethod(), this.config.getActivity())) {
            startAppFlow(payment, paymentOptions, returnUrls);
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        startWebFlow(payment, paymentOptions, returnUrls);
    }

    /**
     * Shared by onFailure and onError: hides progress, replaces transactionId with the id from the
     * callback and reports the exception to the view.
     */
    private void handleError(Exception exc, String str) {
        this.storage.hide();
        this.transactionId = str;
        this.view.onFailure(exc, this.transactionId);
    }

    static WebDialogHolder getConfig(PaymentProcessor paymentProcessor) {
        return paymentProcessor.config;
    }

    private void startAppFlow(Payment payment, PaymentViewModel2 paymentOptions, ReturnUrls returnUrls) {
        // The app flow needs a transaction id in the options. Without one, or when controlFlag is
        // non-zero after the launch, the view gets a PaymentFailure with code -1 for method H.
        if (paymentOptions.getTransactionId() != null) {
            String formBody = this.api.buildFormBody(payment, paymentOptions, Collections.singletonList(new PaymentMethodInfo(PaymentConstants.H)), this.transactionId);
            PaymentUtils.createLauncher(this.config.getActivity(), this, returnUrls).launch(formBody);
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        this.view.onFailure(new PaymentFailure(strings[0], -1, PaymentConstants.H), this.transactionId);
    }

    /**
     * transactionId becomes the session's ref id. A card result is tried only when the session
     * also has a transaction id. If the transaction id is set and HandlerFactory returns a card,
     * the view gets onCardResult(refId, card); a null transaction id or a null card gives
     * onResult(refId).
     */
    private void handleResult(SessionData sessionData) {
        this.storage.hide();
        this.transactionId = sessionData.getRefId();
        if (sessionData.getTransactionId() != null) {
            CardInfo2 card = HandlerFactory.create(sessionData);
            if (card != null) {
                this.view.onCardResult(this.transactionId, card);
                return;
            }
        }
        this.view.onResult(this.transactionId);
    }

    static String getTransactionId(PaymentProcessor paymentProcessor) {
        return paymentProcessor.transactionId;
    }

    static PaymentClient getApi(PaymentProcessor paymentProcessor) {
        return paymentProcessor.api;
    }

    static String versionOf(Context context) {
        return getAppVersion(context);
    }

    static void start(PaymentProcessor paymentProcessor, Payment payment, PaymentViewModel2 paymentOptions, ReturnUrls returnUrls) {
        paymentProcessor.process(payment, paymentOptions, returnUrls);
    }

    private void startWebFlow(Payment payment, PaymentViewModel2 paymentOptions, ReturnUrls returnUrls) {
        // A new controller is built for each web flow with this object as its callback; dispose
        // releases the latest one.
        this.runner = new SingleClientController(this.config, returnUrls, this.storage, this);
        PaymentMethodInfo paymentMethodInfo = new PaymentMethodInfo(PaymentConstants.H);
        List<PaymentMethodInfo> singletonList = Collections.singletonList(paymentMethodInfo);
        // The signed request covers the payment, the options, the single method H and the current
        // transactionId. The controller's task for that method then runs at once on the calling
        // thread.
        HttpBody buildSignedRequest = this.api.buildSignedRequest(payment, paymentOptions, singletonList, this.transactionId, null);
        this.runner.createTask(paymentMethodInfo, buildSignedRequest).run();
    }

    static PaymentListener getView(PaymentProcessor paymentProcessor) {
        return paymentProcessor.view;
    }

    /**
     * Used by onCancel and onStart alike: both hide progress and report a cancel with the current
     * transactionId, which stays unchanged.
     */
    private void handleCancel() {
        this.storage.hide();
        this.view.onCancel(this.transactionId);
    }

    static ProgressController getStorage(PaymentProcessor paymentProcessor) {
        return paymentProcessor.storage;
    }

    /**
     * The flow starts only when the returned AppPaymentStartTask is run; the task holds this
     * processor and the three arguments.
     */
    Runnable createStartTask(Payment payment, PaymentViewModel2 paymentOptions, ReturnUrls returnUrls) {
        return new AppPaymentStartTask(this, payment, paymentOptions, returnUrls);
    }

    @Override
    public void onFailure(Exception exc, String str) {
        handleError(exc, str);
    }

    @Override
    public void onSuccess(SessionData sessionData) {
        handleResult(sessionData);
    }

    @Override
    public void dispose() {
        // runner stays null until a web flow starts, hence the check.
        if (this.runner != null) {
            this.runner.dispose();
        }
    }

    @Override
    public void onCancel() {
        handleCancel();
    }

    @Override
    public void onError(Exception exc, String str) {
        handleError(exc, str);
    }

    @Override
    public void onResult(SessionData sessionData) {
        handleResult(sessionData);
    }

    @Override
    public void onStart() {
        handleCancel();
    }

    // XOR-decodes the message table
    static {
        String[] decoded = new String[3];
        String encoded = "";
        // Step order -1, 0, 1 fills slots 0, 1 and 2; strings is assigned only after slot 2.
        int step = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length == 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        // The default 122 remains for remainders 1 and 4, so the cycle for index
                        // mod 5 is 66, 122, 76, 59, 122.
                        int key = 122;
                        if (mod != 0) {
                            if (mod != 1) {
                                if (mod != 2) {
                                    if (mod == 3) {
                                        key = 59;
                                    }
                                } else {
                                    key = 76;
                                }
                            }
                        } else {
                            key = 66;
                        }
                        chars[pos] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (step != 0) {
                        if (step == 1) {
                            decoded[slot] = value;
                            strings = decoded;
                            break decode;
                        }
                        decoded[slot] = value;
                        encoded = "";
                        step = 0;
                        slot = 1;
                    } else {
                        decoded[slot] = value;
                        encoded = "";
                        slot = 2;
                        step = 1;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }
}
