/*
 * Drives one payment session from start to a final outcome and is the callback target for every
 * helper step it launches. A flow is built from a payment plus several candidate methods, a
 * payment plus one method, or a PaymentErrorHandler. start() moves the state from IDLE to RUNNING
 * and builds the PaymentClient; it then either pays directly, selects a method, or first loads
 * method details. Helper tasks run in order on one single-thread executor, and their results come
 * back through the listener methods, which record the token and card and then queue the result
 * step or raise an error. complete(), finish() and handleError() end the flow in COMPLETED, DONE
 * or FAILED; each dismisses the progress UI, notifies FlowCallback and shuts the executor down,
 * and only then can getCard() or getLastError() be read.
 */
package ch.datatrans.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

class PaymentFlow implements PaymentCallbacks, ResultListener, CallbackBundle, PaymentListener2, PaymentStep, PaymentListener, ErrorListener, CancelListener, FailureResultCallback, ResponseCallback {
    /**
     * Name of the shared-preferences file that getSavedAlias reads; prefsKey is the entry read
     * inside it.
     */
    private static final String prefsName;
    /**
     * Tag that execute() logs when it drops a runnable because the flow has already ended.
     */
    private static final String logTag;
    private static final String prefsKey;
    private static final String fallbackText;
    /**
     * Table of 28 decoded texts, read by position throughout the class for messages, parameter
     * keys and user-agent parts.
     */
    private static final String[] strings;
    /**
     * Read when start() builds the client and tracker, and by the helpers created later, so it has
     * to be set before start().
     */
    private boolean debug;
    private WebDialogHolder env;
    private ProgressController session;
    /**
     * Written by result callbacks and read by the caller through getCard(), hence volatile.
     */
    private volatile CardInfo2 card;
    /**
     * Task that resume() replays when the state is WAITING; it is set by launchRedirect.
     */
    private Runnable pendingAction;
    /**
     * Holds the failure that handleError stored; getLastError() returns it once the state is
     * FAILED.
     */
    private volatile Exception lastError;
    private boolean finished;
    private PaymentClient request;
    private Payment payment;
    private String transactionId;
    /**
     * When non-null, start() goes straight to selectMethod, selectMethod goes straight to the
     * result step, and runChecks sends executeRequest.
     */
    private PaymentParams2 listener;
    private PaymentViewModel2 settings;
    /**
     * The last main task that was queued; resume() runs it again when the state is RUNNING.
     */
    private Runnable currentTask;
    /**
     * Lifecycle value. IDLE becomes RUNNING in start(); COMPLETED, FAILED and DONE are terminal
     * and block any further execute() calls.
     */
    private volatile PaymentState state;
    private FlowCallback callbacks;
    /**
     * Token reported by the latest callback. Some paths overwrite it and others fill it only when
     * it is still null.
     */
    private volatile String token;
    /**
     * When set, start() takes the direct transaction path through startPay instead of method
     * selection.
     */
    private String returnUrl;
    private ReturnUrls tracker;
    /**
     * The helper owning the running task; complete() disposes it.
     */
    private Disposable currentStep;
    /**
     * One worker thread, so queued tasks run strictly in submission order; every terminal
     * transition calls shutdownNow on it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * True when the selection is a card object or alias parameters; runChecks reads it to choose
     * processPayment.
     */
    private boolean directPayment = false;
    private PaymentMethodInfo selectedMethod;
    private List<PaymentMethodInfo> methods;
    /**
     * Non-null for flows built from a PaymentErrorHandler or updated by
     * onFailure(PaymentErrorHandler). It switches selection to proceedWithSelection and suppresses
     * submitPayment and sendAsync.
     */
    private PaymentErrorHandler options;

    // The string constants are stored XOR-encoded and decoded once when the class is loaded.
    static {
        // The four named constants and the 28-slot table are filled in locals and copied to the
        // static finals only at the end.
        String decodedPrefsName = null;
        String decodedLogTag = null;
        String decodedPrefsKey = null;
        String decodedFallback = null;
        String[] decoded = new String[28];
        // step decides where the next decoded text goes. Steps 27 to 30 fill fallbackText,
        // prefsKey, logTag and prefsName in that order, -1 (the default branch) fills slot 0, and
        // steps 0 to 26 fill slots 1 to 27; step 26 ends the loop.
        int step = 27;
        // Table slot written by the default branch and by cases 0 to 26; each of these cases moves
        // it on by one.
        int index = 0;
        String encoded = "";
        outer:
        while (true) {
            // Each pass of the outer loop turns the current encoded literal into a char array,
            // which is XORed in place.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decoding;
            // A one-character literal goes straight to the XOR step; longer literals first pass
            // through the end-of-array check below.
            if (length == 1) {
                decoding = 1;
            } else {
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int next = pos;
                    while (true) {
                        char ch = chars[pos];
                        // The key for a character depends only on its position modulo 5, so the
                        // same five keys repeat along the literal.
                        int key = next % 5;
                        chars[pos] = (char) (ch ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 112 : 7 : 8 : 97 : 127));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    decoding = 0;
                    continue;
                }
                // Once pos has reached the array length, every character has been processed, so
                // the text is interned and routed by step.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Each case stores the value, loads the next literal and advances step; the
                    // break after the switch then returns to the outer loop, which decodes that
                    // literal.
                    switch (step) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            index = 2;
                            step = 1;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            index = 3;
                            step = 2;
                            break;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            index = 4;
                            step = 3;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            index = 5;
                            step = 4;
                            break;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            index = 6;
                            step = 5;
                            break;
                        case 5:
                            decoded[index] = value;
                            encoded = "";
                            index = 7;
                            step = 6;
                            break;
                        case 6:
                            decoded[index] = value;
                            encoded = "";
                            index = 8;
                            step = 7;
                            break;
                        case 7:
                            decoded[index] = value;
                            encoded = "";
                            index = 9;
                            step = 8;
                            break;
                        case 8:
                            decoded[index] = value;
                            encoded = "";
                            index = 10;
                            step = 9;
                            break;
                        case 9:
                            decoded[index] = value;
                            encoded = "";
                            index = 11;
                            step = 10;
                            break;
                        case 10:
                            decoded[index] = value;
                            encoded = "";
                            index = 12;
                            step = 11;
                            break;
                        case 11:
                            decoded[index] = value;
                            encoded = "";
                            index = 13;
                            step = 12;
                            break;
                        case 12:
                            decoded[index] = value;
                            encoded = "";
                            index = 14;
                            step = 13;
                            break;
                        case 13:
                            decoded[index] = value;
                            encoded = "";
                            index = 15;
                            step = 14;
                            break;
                        case 14:
                            decoded[index] = value;
                            encoded = "";
                            index = 16;
                            step = 15;
                            break;
                        case 15:
                            decoded[index] = value;
                            encoded = "";
                            index = 17;
                            step = 16;
                            break;
                        case 16:
                            decoded[index] = value;
                            encoded = "";
                            index = 18;
                            step = 17;
                            break;
                        case 17:
                            decoded[index] = value;
                            encoded = "";
                            index = 19;
                            step = 18;
                            break;
                        case 18:
                            decoded[index] = value;
                            encoded = "";
                            index = 20;
                            step = 19;
                            break;
                        case 19:
                            decoded[index] = value;
                            encoded = "";
                            index = 21;
                            step = 20;
                            break;
                        case 20:
                            decoded[index] = value;
                            encoded = "";
                            index = 22;
                            step = 21;
                            break;
                        case 21:
                            decoded[index] = value;
                            encoded = "";
                            index = 23;
                            step = 22;
                            break;
                        case 22:
                            decoded[index] = value;
                            encoded = "";
                            index = 24;
                            step = 23;
                            break;
                        case 23:
                            decoded[index] = value;
                            encoded = "";
                            index = 25;
                            step = 24;
                            break;
                        case 24:
                            decoded[index] = value;
                            encoded = "";
                            index = 26;
                            step = 25;
                            break;
                        case 25:
                            decoded[index] = value;
                            encoded = "";
                            index = 27;
                            step = 26;
                            break;
                        case 26:
                            decoded[index] = value;
                            // Slot 27 is the last entry, so the labelled break leaves both loops.
                            break outer;
                        case 27:
                            decodedFallback = value;
                            encoded = "";
                            step = 28;
                            break;
                        case 28:
                            decodedPrefsKey = value;
                            encoded = "";
                            step = 29;
                            break;
                        case 29:
                            decodedLogTag = value;
                            encoded = "";
                            step = 30;
                            break;
                        case 30:
                            decodedPrefsName = value;
                            encoded = "";
                            step = -1;
                            break;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            index = 1;
                            step = 0;
                            break;
                    }
                    break;
                }
                decoding = 1;
            }
        }
        // The locals become the static finals only after every literal has been decoded.
        strings = decoded;
        fallbackText = decodedFallback;
        prefsKey = decodedPrefsKey;
        logTag = decodedLogTag;
        prefsName = decodedPrefsName;
    }

    /**
     * Builds a flow for an explicit payment and a list of candidate methods. initWith runs first,
     * so state, settings and the progress controller exist before the methods are copied.
     */
    PaymentFlow(WebDialogHolder env, FlowCallback callbacks, Payment payment, Collection<PaymentMethodInfo> collection) {
        // With controlFlag at zero, every method is cloned into the new list. A non-zero value
        // returns after the first clone and skips auto-selection.
        int flag = PaymentConstants.controlFlag;
        initWith(env, callbacks, payment);
        methods = new ArrayList<>();
        for (PaymentMethodInfo method : collection) {
            methods.add(method.clone());
            if (flag != 0) {
                return;
            }
        }
        // A single candidate is preselected, so dispatchMethod later starts that method's own flow
        // instead of a request covering all methods.
        if (collection.size() == 1) {
            selectedMethod = collection.iterator().next().clone();
        }
    }

    /**
     * Builds a flow from a PaymentErrorHandler, taking the transaction id, the methods and any
     * alias parameters from it. options stays non-null, so selectMethod later takes
     * proceedWithSelection.
     */
    PaymentFlow(WebDialogHolder env, FlowCallback callbacks, PaymentErrorHandler options) {
        init(env, callbacks, options.getTransactionId());
        this.options = options;
        PaymentParams3 params = options.getPaymentParams();
        // Here the single method is selected as the same object held in the list, whereas the
        // other constructors select the result of clone().
        if ((methods = options.getPaymentMethods()).size() == 1) {
            selectedMethod = methods.iterator().next();
        }
        if (params != null) {
            params.validate();
        }
        // The settings are marked registered, and finish() checks this before deciding whether to
        // keep the card.
        getSettingsStore().setRegistered(true);
    }

    /**
     * Builds a flow for a payment with one fixed method. Alias parameters are validated up front,
     * and the methods list holds exactly the selected method.
     */
    PaymentFlow(WebDialogHolder env, FlowCallback callbacks, Payment payment, PaymentMethodInfo method) {
        initWith(env, callbacks, payment);
        if (method instanceof PaymentParams3) {
            ((PaymentParams3) method).validate();
        }
        selectedMethod = method.clone();
        (methods = new ArrayList<>()).add(selectedMethod);
    }

    /**
     * Shared setup that resets the state to IDLE and creates fresh settings. env is assigned
     * before the ProgressController is built because getAppId reads env.
     */
    private void init(WebDialogHolder env, FlowCallback callbacks, String transactionId) {
        this.callbacks = callbacks;
        state = PaymentState.IDLE;
        settings = new PaymentViewModel2();
        this.transactionId = transactionId;
        this.env = env;
        env.createDialog(this);
        session = new ProgressController(this.env.getActivity(), getAppId());
    }

    /**
     * Ends the flow successfully in DONE. It takes no lock and does not check the current state
     * before setting DONE.
     */
    private void finish() {
        // The card stays readable through getCard() only when the settings mark it registered;
        // otherwise it is cleared before callbacks see DONE.
        if (!getSettingsStore().isRegistered()) {
            card = null;
        }
        ProgressHelper.dismiss(session);
        state = PaymentState.DONE;
        notifyCallbacks();
        // shutdownNow stops queued helper work; later execute() calls are already dropped by the
        // terminal-state guard.
        executor.shutdownNow();
    }

    /**
     * Starts the card flow for a CardInfo3. The session's result task is kept in currentTask so
     * resume() can rerun it, and the session is kept in currentStep so complete() can dispose it.
     */
    private void startCardFlow(Payment payment, CardInfo3 card) {
        PaymentSession paymentSession = new PaymentSession(request, this, env, tracker, session);
        Runnable runnable = currentTask = paymentSession.createResultTask(payment, card, settings.getExtras());
        currentStep = paymentSession;
        execute(runnable);
    }

    /**
     * Reruns work after the client session is reset: RUNNING replays currentTask, WAITING replays
     * pendingAction, and any other state throws with the state in the message. It submits straight
     * to the executor and does not pass through execute()'s terminal-state check.
     */
    private void resume() throws IllegalStateException {
        int flag = PaymentConstants.controlFlag;
        request.resetSession();
        if (state == PaymentState.RUNNING) {
            executor.execute(currentTask);
            if (flag == 0) {
                return;
            }
        }
        if (state == PaymentState.WAITING) {
            executor.execute(pendingAction);
            if (flag == 0) {
                return;
            }
        }
        throw new IllegalStateException(strings[13] + state);
    }

    /**
     * Same shape as startCardFlow, but it uses the session's init task for alias parameters.
     */
    private void startAliasFlow(Payment payment, PaymentParams3 params) {
        PaymentSession paymentSession = new PaymentSession(request, this, env, tracker, session);
        Runnable runnable = currentTask = paymentSession.createInitTask(payment, params, settings.getExtras());
        currentStep = paymentSession;
        execute(runnable);
    }

    /**
     * Builds a signed request limited to one method, attaching an AliasResolver only when that
     * method is ALIAS. SingleClientController's task is then tracked for resume and disposal.
     */
    private void startFlowFor(PaymentMethodInfo method) {
        List<PaymentMethodInfo> list = Collections.singletonList(method);
        AliasResolver resolver = method.getPaymentMethod() == PaymentConstants.ALIAS ? new AliasResolver(debug) : null;
        HttpBody body = request.buildSignedRequest(payment, settings, list, token, resolver);
        SingleClientController dispatcher = new SingleClientController(env, tracker, session, this);
        Runnable runnable = currentTask = dispatcher.createTask(method, body);
        currentStep = dispatcher;
        execute(runnable);
    }

    /**
     * Static bridges like this one give other package classes access to private members and add no
     * logic of their own.
     */
    static void startSelection(PaymentFlow flow) {
        flow.selectMethod();
    }

    static void failWith(PaymentFlow flow, Exception e) throws IllegalArgumentException {
        flow.handleError(e);
    }

    /**
     * Applies session data. The reference id becomes the token and the card-number code is mapped
     * to a method. Only when that code is recognised does it fill a missing selection, a missing
     * card (if a transaction id exists) and the registered flag. The result step is queued in
     * every case.
     */
    private void handleResult(SessionData data) {
        token = data.getRefId();
        PaymentConstants method = PaymentConstants.fromCode(data.getCardNumber());
        if (method != null) {
            if (selectedMethod == null) {
                selectedMethod = new PaymentMethodInfo(method);
            }
            if (card == null && data.getTransactionId() != null) {
                card = HandlerFactory.create(data);
            }
            if (data.getApproved() != null) {
                settings.setRegistered(data.getApproved());
            }
        }
        postCompletion();
    }

    /**
     * Crypto setup failures are rewrapped as SSLException, which handleError accepts, with the
     * original kept as the cause.
     */
    private void failWithSsl(Exception e) {
        e.printStackTrace();
        handleError(new SSLException(e.getMessage(), e));
    }

    /**
     * Runs the batch tracker over the current methods and continues with runnable once the tracker
     * reports back through CompletionCallback.
     */
    private void loadMethods(Runnable runnable) {
        new BatchTransactionTracker(env, getSettingsStore(), debug).start(methods, new CompletionCallback(this, runnable));
    }

    /**
     * Handles newly received method details. An existing selection is kept; otherwise a
     * one-element list selects its only entry. The merchant id is set on the client before a
     * second load, which continues with OwnerActionTask.
     */
    private void onMethodsReceived(List<PaymentMethodInfo> methods) {
        if (selectedMethod == null && methods.size() == 1) {
            selectedMethod = methods.get(0);
        }
        this.methods = methods;
        request.setMerchantId(transactionId);
        loadMethods(new OwnerActionTask(this));
    }

    /**
     * Maps a method through MethodTypeMap to one of five dedicated flows and returns true when one
     * was started. Any other mapping returns false, and callers then fall back to startFlowFor or,
     * in onStatus, throw.
     */
    private boolean startMethod(PaymentConstants method) {
        int flag = PaymentConstants.controlFlag;
        // With controlFlag at zero, each case returns right after starting its flow.
        switch (MethodTypeMap.map[method.ordinal()]) {
            case 1:
                startPaymentAuth();
                if (flag == 0) {
                    return true;
                }
            case 2:
                startEnrollment();
                if (flag == 0) {
                    return true;
                }
            case 3:
                startStoredCard();
                if (flag == 0) {
                    return true;
                }
            case 4:
                startWallet();
                if (flag == 0) {
                    return true;
                }
            case 5:
                startSelected();
                return flag == 0;
            default:
                return false;
        }
    }

    /**
     * Returns true only when configureSecurity succeeded. Any of the three checked crypto
     * exceptions has already been passed to failWithSsl by the time false is returned.
     */
    private boolean initCipher(PaymentClient client) {
        boolean configured = false;
        try {
            client.configureSecurity(settings.isCancelled());
            configured = true;
        } catch (NoSuchAlgorithmException e) {
            failWithSsl(e);
        } catch (KeyStoreException e) {
            failWithSsl(e);
        } catch (KeyManagementException e) {
            failWithSsl(e);
        }
        return configured;
    }

    static boolean isDirectPayment(PaymentFlow flow) {
        return flow.directPayment;
    }

    static void resumeFlow(PaymentFlow flow) throws IllegalStateException {
        flow.resume();
    }

    /**
     * Central submission point. Tasks are queued only while the state is not COMPLETED, FAILED or
     * DONE; after that the runnable is dropped and only a debug line with logTag is written.
     */
    private void execute(Runnable runnable) {
        if (state != PaymentState.COMPLETED && state != PaymentState.FAILED && state != PaymentState.DONE) {
            executor.execute(runnable);
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        PaymentLog.logDebug(logTag);
    }

    static void deliverResult(PaymentFlow flow) {
        flow.runChecks();
    }

    /**
     * Records a failure and ends the flow. Only PaymentFailure, RuntimeException and SSLException
     * are accepted; any other exception type throws IllegalArgumentException.
     */
    private void handleError(Exception e) throws IllegalArgumentException {
        if (!(e instanceof PaymentFailure) && !(e instanceof RuntimeException) && !(e instanceof SSLException)) {
            throw new IllegalArgumentException(strings[26]);
        }
        if (e instanceof PaymentFailure) {
            PaymentFailure failure = (PaymentFailure) e;
            // A failure with no method state is tagged with the selected method, or with the
            // card's method if nothing is selected; it stays null if neither exists.
            if (failure.getState() == null) {
                PaymentConstants method = null;
                PaymentMethodInfo selected = selectedMethod;
                if (selected != null) {
                    method = selected.getPaymentMethod();
                } else if (card != null) {
                    method = card.getPaymentMethod();
                }
                failure.setState(method);
            }
            // The failure's extra value becomes the token only when no token has been recorded
            // yet.
            if (token == null) {
                token = failure.getExtra();
            }
            // Error code 1020 is reported as an SSLException that carries only the message.
            // Because that is not a RuntimeException, it is stored below without wrapping.
            if (failure.getErrorCode() == 1020) {
                e = new SSLException(e.getMessage());
            }
        }
        boolean failed = false;
        // The lock makes the terminal check and the FAILED transition atomic with complete(), so
        // when the two race, only the one that changes the state runs the cleanup.
        synchronized (this) {
            if (state != PaymentState.FAILED && state != PaymentState.COMPLETED && state != PaymentState.DONE) {
                Exception error;
                // Checked exceptions and PaymentException instances are stored as they are; other
                // runtime exceptions are wrapped in a PaymentException that keeps the original as
                // the cause.
                if (!(e instanceof RuntimeException) || e instanceof PaymentException) {
                    error = e;
                } else {
                    error = new PaymentException(strings[24], e);
                }
                lastError = error;
                state = PaymentState.FAILED;
                failed = true;
            }
            // A failure that arrives after the flow has ended is only logged, together with the
            // current state.
            if (!failed || PaymentConstants.controlFlag != 0) {
                PaymentLog.logWarning(strings[25] + state + strings[7], e);
            }
        }
        // Cleanup runs outside the lock and only for the call that performed the transition.
        if (failed) {
            ProgressHelper.dismiss(session);
            notifyCallbacks();
            executor.shutdownNow();
        }
    }

    static boolean isFinished(PaymentFlow flow) {
        return flow.finished;
    }

    static void notifyState(PaymentFlow flow) {
        flow.notifyCallbacks();
    }

    /**
     * Builds the client from a new ReturnUrls tracker (taken from the settings' transaction id),
     * the device parameters and the saved alias as session token, then sets up security. A
     * security failure is logged, but the client is still returned and assigned to request.
     */
    private PaymentClient createRequest() {
        tracker = new ReturnUrls(settings.getTransactionId(), debug);
        PaymentClient client = new PaymentClient(buildParams(), transactionId, returnUrl, debug, tracker);
        client.setSessionToken(getSavedAlias());
        if (!initCipher(client)) {
            PaymentLog.logErrorMessage(strings[12]);
        }
        return client;
    }

    static void startRedirect(PaymentFlow flow) {
        flow.launchRedirect();
    }

    /**
     * The fallback token is used only if none is set. While the flow is live, a PaymentException2
     * shows a cancellable dialog; once the flow has ended it is only logged. Other exceptions go
     * to handleError.
     */
    private void handleFailure(Exception e, String fallbackToken) throws IllegalArgumentException {
        int flag = PaymentConstants.controlFlag;
        if (token == null) {
            token = fallbackToken;
        }
        if (e instanceof PaymentException2) {
            if (state != PaymentState.FAILED && state != PaymentState.COMPLETED && state != PaymentState.DONE) {
                postDialog(true);
                if (flag == 0) {
                    return;
                }
            }
            PaymentLog.logWarning(strings[8] + state + strings[7], e);
            if (flag == 0) {
                return;
            }
        }
        handleError(e);
    }

    /**
     * Android dialogs must be shown from the main thread, so ShowDialogTask is posted to the main
     * looper rather than run on the calling thread.
     */
    private void postDialog(boolean cancellable) {
        ShowDialogTask task = new ShowDialogTask(this, cancellable);
        new Handler(Looper.getMainLooper()).post(task);
    }

    static PaymentErrorHandler optionsOf(PaymentFlow flow) {
        return flow.options;
    }

    /**
     * Used when a return URL is set: a TransactionRequest task is queued and kept as currentTask.
     */
    private void startPay() {
        execute(currentTask = new TransactionRequest(request, session, this).createTask(returnUrl, settings));
    }

    static PaymentViewModel2 settingsOf(PaymentFlow flow) {
        return flow.settings;
    }

    private String getAppId() {
        return env.getRequest().getAppId(env.getContext());
    }

    /**
     * Starts payment authorisation through a TaskFactory built with the activity and the settings'
     * address. The task is made from payment and kept as currentTask for resume().
     */
    private void startPaymentAuth() {
        TaskFactory factory = new TaskFactory(executor, env.getActivity(), request, session, getSettingsStore().getAddress(), debug, this);
        if (options != null) {
            currentTask = factory.createTask(payment);
            if (PaymentConstants.controlFlag != 0) {
                currentTask = factory.createTask(payment);
            }
        } else {
            currentTask = factory.createTask(payment);
        }
        execute(currentTask);
    }

    /**
     * Collects the device fields passed to PaymentClient: two fixed entries plus manufacturer,
     * model, OS release, SDK level and the app's target SDK, which is an empty string if it cannot
     * be read.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put(strings[19], strings[20]);
        params.put(strings[17], strings[9]);
        params.put(strings[21], Build.MANUFACTURER);
        params.put(strings[18], Build.MODEL);
        params.put(strings[23], Build.VERSION.RELEASE);
        params.put(strings[16], Integer.toString(Build.VERSION.SDK_INT));
        params.put(strings[22], getTargetSdk());
        return params;
    }

    /**
     * Starts enrollment through PaymentProcessor; its task and the processor itself are tracked
     * for resume and disposal.
     */
    private void startEnrollment() {
        PaymentProcessor processor = new PaymentProcessor(env, request, session, this);
        Runnable runnable = currentTask = processor.createStartTask(payment, settings, tracker);
        currentStep = processor;
        execute(runnable);
    }

    static PaymentState stateOf(PaymentFlow flow) {
        return flow.state;
    }

    /**
     * Stored-card path: a signed request for only the selected method, always with an
     * AliasResolver, sent through RequestDispatcher.
     */
    private void startStoredCard() {
        List<PaymentMethodInfo> list = Collections.singletonList(selectedMethod);
        AliasResolver resolver = new AliasResolver(debug);
        HttpBody body = request.buildSignedRequest(payment, settings, list, token, resolver);
        RequestDispatcher processor = new RequestDispatcher(env, tracker, session, this);
        Runnable runnable = currentTask = processor.createTask(body);
        currentStep = processor;
        execute(runnable);
    }

    private String getTargetSdk() {
        String targetSdk = "";
        try {
            Context context = env.getContext();
            targetSdk = Integer.toString(context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).targetSdkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // the own package is always installed; keep the empty value
        }
        return targetSdk;
    }

    /**
     * Queues ShowResultRunnable, which, like every task, is dropped if the flow has already ended.
     */
    private void postCompletion() {
        execute(new ShowResultRunnable(this));
    }

    /**
     * Same as startPaymentAuth except that the TaskFactory receives the context instead of the
     * activity.
     */
    private void startWallet() {
        execute(currentTask = new TaskFactory(executor, env.getContext(), request, session, getSettingsStore().getAddress(), debug, this).createTask(payment));
    }

    /**
     * Keeps StateCheckTask as pendingAction so resume() can replay it in WAITING, then queues it.
     */
    private void launchRedirect() {
        execute(pendingAction = new StateCheckTask(this));
    }

    /**
     * Puts the OS release and target SDK between fixed parts; start() logs the result.
     */
    private String getUserAgent() {
        return strings[6] + Build.VERSION.RELEASE + strings[5] + getTargetSdk();
    }

    /**
     * Selection path for flows that have options. A REDIRECT selection goes straight to
     * startSelected. Otherwise a fresh payment is created; alias parameters in options come first,
     * then the selected method's dedicated or single-method flow, and with no selection a request
     * covering all methods.
     */
    private void proceedWithSelection() {
        int flag = PaymentConstants.controlFlag;
        PaymentMethodInfo method = selectedMethod;
        if (method != null && method.getPaymentMethod() == PaymentConstants.REDIRECT) {
            startSelected();
            if (flag == 0) {
                return;
            }
        }
        payment = createPayment();
        if (options.getPaymentParams() != null) {
            startAliasFlow(payment, options.getPaymentParams());
            if (flag == 0) {
                return;
            }
        }
        PaymentMethodInfo selected = selectedMethod;
        if (selected != null) {
            if (startMethod(selected.getPaymentMethod())) {
                return;
            }
            startFlowFor(selectedMethod);
            if (flag == 0) {
                return;
            }
        }
        startWithAllMethods();
    }

    /**
     * With options, the controller's token task is built from the transaction id; without options,
     * its payment task is built from payment. Either one becomes currentTask.
     */
    private void startSelected() {
        GooglePayController task = new GooglePayController(env.getActivity(), executor, request, session, getSettingsStore(), this);
        if (options != null) {
            currentTask = task.getTokenTask(transactionId);
            if (PaymentConstants.controlFlag != 0) {
                currentTask = task.getPaymentTask(payment);
            }
        } else {
            currentTask = task.getPaymentTask(payment);
        }
        execute(currentTask);
    }

    static Dialog dialogOf(PaymentFlow flow, boolean cancellable) {
        return flow.buildDialog(cancellable);
    }

    static void finishFlow(PaymentFlow flow) {
        flow.finish();
    }

    /**
     * Builds the confirmation dialog from the request's texts. The negative button and
     * KeyDismissListener depend on cancellable, and touches outside the dialog never close it.
     */
    private Dialog buildDialog(boolean cancellable) {
        PaymentRequest texts = env.getRequest();
        AlertDialog.Builder builder = new AlertDialog.Builder(env.getActivity());
        Context context = env.getContext();
        builder.setTitle(texts.getTitle(context));
        builder.setMessage(texts.getMessage(context));
        builder.setPositiveButton(texts.getPositiveText(context), new DismissClickListener(this));
        if (cancellable) {
            builder.setNegativeButton(texts.getNegativeText(context), new CancelClickListener(this));
        }
        Dialog dialog = builder.create();
        dialog.setOnKeyListener(new KeyDismissListener(this, cancellable, dialog));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private String getDefaultTitle() {
        return strings[9];
    }

    /**
     * Builds the payment used with options. The reference comes from extras under strings[3] when
     * that key is present; otherwise it is a random value from 0 up to but excluding
     * Integer.MAX_VALUE, for example "184467". The amount is 0 and the currency comes from
     * options.
     */
    private Payment createPayment() {
        Map<String, String> extras = settings.getExtras();
        String reference;
        if (extras.containsKey(strings[3]) && PaymentConstants.controlFlag == 0) {
            reference = extras.get(strings[3]);
        } else {
            reference = Integer.toString(new Random().nextInt(Integer.MAX_VALUE));
        }
        return new Payment(transactionId, reference, options.getCurrency(), 0, null);
    }

    /**
     * Entry point for method handling. directPayment records whether the selection is a card or
     * alias parameters. A set listener goes straight to the result step, options lead to
     * proceedWithSelection, and otherwise dispatchMethod runs.
     */
    private void selectMethod() {
        int flag = PaymentConstants.controlFlag;
        PaymentMethodInfo method = selectedMethod;
        directPayment = method instanceof CardInfo2 || method instanceof PaymentParams3;
        if (listener != null) {
            postCompletion();
            if (flag == 0) {
                return;
            }
        }
        if (options != null) {
            proceedWithSelection();
            if (flag == 0) {
                return;
            }
        }
        dispatchMethod();
    }

    static PaymentMethodInfo selectedMethodOf(PaymentFlow flow) {
        return flow.selectedMethod;
    }

    /**
     * Dispatch order for payment-based flows: alias parameters, then card objects, then dedicated
     * method flows, then a single-method request. With nothing selected, all methods are requested
     * together.
     */
    private void dispatchMethod() {
        int flag = PaymentConstants.controlFlag;
        PaymentMethodInfo method = selectedMethod;
        if (method != null) {
            if (method instanceof PaymentParams3) {
                startAliasFlow(payment, (PaymentParams3) method);
                if (flag == 0) {
                    return;
                }
            }
            if (selectedMethod instanceof CardInfo2) {
                startCard();
                if (flag == 0) {
                    return;
                }
            }
            if (startMethod(selectedMethod.getPaymentMethod())) {
                return;
            }
            startFlowFor(selectedMethod);
            if (flag == 0) {
                return;
            }
        }
        startWithAllMethods();
    }

    static PaymentMethodInfo setSelectedMethod(PaymentFlow flow, PaymentMethodInfo method) {
        flow.selectedMethod = method;
        return method;
    }

    /**
     * Requests every candidate method at once, adding an AliasResolver if any of them is ALIAS;
     * the dispatcher is tracked for resume and disposal.
     */
    private void startWithAllMethods() {
        AliasResolver resolver = findMethod(methods, PaymentConstants.ALIAS) != null ? new AliasResolver(debug) : null;
        HttpBody body = request.buildSignedRequest(payment, settings, methods, token, resolver);
        RequestDispatcher dispatcher = new RequestDispatcher(env, tracker, session, this);
        Runnable runnable = currentTask = dispatcher.createTask(body);
        currentStep = dispatcher;
        execute(runnable);
    }

    /**
     * Returns the first method of the given kind, or null for an empty collection or no match.
     * With controlFlag non-zero, only the first entry is checked.
     */
    private PaymentMethodInfo findMethod(Collection<PaymentMethodInfo> collection, PaymentConstants paymentMethod) {
        int flag = PaymentConstants.controlFlag;
        for (PaymentMethodInfo method : collection) {
            if (method.getPaymentMethod() == paymentMethod) {
                return method;
            }
            if (flag != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Reports this flow to FlowCallback. It is called on entering RUNNING and on each terminal
     * transition.
     */
    private void notifyCallbacks() {
        callbacks.onFlowReady(this);
    }

    static PaymentState setState(PaymentFlow flow, PaymentState state) {
        flow.state = state;
        return state;
    }

    /**
     * Chooses the closing request. A listener gets executeRequest. A direct card or alias payment
     * whose card is not PAYMENT_AUTH goes to processPayment, with a label only for alias
     * parameters. Otherwise submitPayment runs, but only when there are no options.
     */
    private void runChecks() {
        int flag = PaymentConstants.controlFlag;
        PaymentProcessor2 validator = new PaymentProcessor2(request, session, settings, this);
        PaymentParams2 currentListener = listener;
        if (currentListener != null) {
            validator.executeRequest(currentListener);
            if (flag == 0) {
                return;
            }
        }
        if (directPayment && card != null && card.getPaymentMethod() != PaymentConstants.PAYMENT_AUTH) {
            PaymentMethodInfo method = selectedMethod;
            String label = method instanceof PaymentParams3 ? ((PaymentParams3) method).buildLabel() : null;
            validator.processPayment(env.getContext(), card, token, payment, label);
            if (flag == 0) {
                return;
            }
        }
        if (options == null) {
            validator.submitPayment(token, payment);
        }
    }

    static List<PaymentMethodInfo> methodsOf(PaymentFlow flow) {
        return flow.methods;
    }

    /**
     * Reads the saved alias from app-private shared preferences (mode 0), returning null when the
     * entry is absent.
     */
    private String getSavedAlias() {
        return env.getActivity().getSharedPreferences(prefsName, 0).getString(prefsKey, null);
    }

    /**
     * Shared setup for the payment-based constructors: the transaction id comes from payment, and
     * the flow keeps payment.clone().
     */
    private void initWith(WebDialogHolder env, FlowCallback callbacks, Payment payment) {
        init(env, callbacks, payment.getTransactionId());
        this.payment = payment.clone();
    }

    /**
     * Handles a card selection. A CardInfo3 runs the card flow and a PAYMENT_AUTH method runs the
     * auth flow. Any other CardInfo2 is taken as the card and goes straight to the result step.
     */
    private void startCard() {
        int flag = PaymentConstants.controlFlag;
        PaymentMethodInfo method = selectedMethod;
        if (method instanceof CardInfo3) {
            card = (CardInfo3) method;
            startCardFlow(payment, (CardInfo3) card);
            if (flag == 0) {
                return;
            }
        }
        if (selectedMethod.getPaymentMethod() == PaymentConstants.PAYMENT_AUTH) {
            startPaymentAuth();
            if (flag == 0) {
                return;
            }
        }
        card = (CardInfo2) selectedMethod;
        postCompletion();
    }

    /**
     * Ends the flow as COMPLETED. Calling it before start() throws, and once the flow has ended
     * further calls have no effect. The running step is disposed before the progress UI is
     * dismissed and callbacks run.
     */
    void complete() throws IllegalStateException {
        synchronized (this) {
            if (state == PaymentState.IDLE) {
                throw new IllegalStateException(strings[11]);
            }
            if (state == PaymentState.COMPLETED || state == PaymentState.FAILED) {
                return;
            }
            if (state == PaymentState.DONE) {
                return;
            }
            state = PaymentState.COMPLETED;
        }
        Disposable step = currentStep;
        if (step != null) {
            step.dispose();
        }
        ProgressHelper.dismiss(session);
        notifyCallbacks();
        executor.shutdownNow();
    }

    void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Starts the flow; a second call throws because the state is no longer IDLE. The RUNNING
     * transition and its notification happen under the lock; the client is built and the methods
     * validated afterwards. A return URL takes the transaction path, a listener goes to selection,
     * and otherwise method details are loaded first and PendingCompletion continues.
     */
    void start() throws IllegalStateException {
        int flag = PaymentConstants.controlFlag;
        synchronized (this) {
            if (state != PaymentState.IDLE) {
                throw new IllegalStateException(strings[1]);
            }
            PaymentLog.logInfo(strings[2] + getDefaultTitle() + strings[0] + getUserAgent() + "");
            state = PaymentState.RUNNING;
            notifyCallbacks();
        }
        request = createRequest();
        new PaymentValidator(getSettingsStore(), methods).validate();
        if (returnUrl != null) {
            startPay();
            if (flag == 0) {
                return;
            }
        }
        if (listener != null) {
            selectMethod();
            if (flag == 0) {
                return;
            }
        }
        loadMethods(new PendingCompletion(this));
    }

    /**
     * Replaces the token; a PaymentException2 shows a dialog without a cancel button, and other
     * errors end the flow through handleError.
     */
    @Override
    public void onFailure2(Exception e, String token) {
        this.token = token;
        if (e instanceof PaymentException2) {
            postDialog(false);
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        handleError(e);
    }

    /**
     * The card can be read only in DONE, and it may be null, for example when finish() cleared an
     * unregistered card.
     */
    CardInfo2 getCard() throws IllegalStateException {
        if (state != PaymentState.DONE) {
            throw new IllegalStateException(strings[10]);
        }
        return card;
    }

    /**
     * A redirect URL switches the selection to ALIAS and opens a web redirect that reports to a
     * NoOpListener.
     */
    @Override
    public void onMessage(String url) {
        selectedMethod = new PaymentMethodInfo(PaymentConstants.ALIAS);
        new WebRedirectFragment().start(new NoOpListener(this), env.getActivity(), url);
    }

    @Override
    public void onResult(String token) {
        this.token = token;
        postCompletion();
    }

    @Override
    public void onStatus(String token, CardInfo2 card) {
        this.token = token;
        this.card = card;
        postCompletion();
    }

    /**
     * Without options, a non-null token is also sent through sendAsync. Then a PaymentException2
     * shows a cancellable dialog, any other non-null error fails the flow, and a null error
     * completes it.
     */
    @Override
    public void onPaymentError(Exception e, String token) {
        int flag = PaymentConstants.controlFlag;
        this.token = token;
        if (options == null && token != null) {
            request.sendAsync(payment, this.token, settings.getExtras());
        }
        if (e instanceof PaymentException2) {
            postDialog(true);
            if (flag == 0) {
                return;
            }
        }
        if (e != null) {
            handleError(e);
            if (flag == 0) {
                return;
            }
        }
        complete();
    }

    /**
     * Valid only in FAILED; returns the stored exception, which may be the PaymentException
     * wrapper created in handleError.
     */
    Exception getLastError() throws IllegalStateException {
        if (state != PaymentState.FAILED) {
            throw new IllegalStateException(strings[4]);
        }
        return lastError;
    }

    /**
     * A cancel keeps the reported token and ends the flow as COMPLETED.
     */
    @Override
    public void onCancel(String token) {
        this.token = token;
        complete();
    }

    @Override
    public void onFailure(Exception e, String token) {
        handleFailure(e, token);
    }

    @Override
    public void onCardResult(String token, CardInfo2 card) {
        this.token = token;
        this.card = card;
        postCompletion();
    }

    PaymentViewModel2 getSettingsStore() {
        return settings;
    }

    /**
     * Replaces the selection first; if the method has no dedicated flow, it throws
     * IllegalArgumentException naming the method.
     */
    @Override
    public void onStatus(PaymentConstants method) {
        selectedMethod = new PaymentMethodInfo(method);
        if (!startMethod(method)) {
            throw new IllegalArgumentException(strings[15] + method);
        }
    }

    @Override
    public void onResult(SessionData data) {
        handleResult(data);
    }

    /**
     * Adopts the new options and their transaction id, copies selected alias parameters into them,
     * and then processes the methods listed in options.
     */
    @Override
    public void onFailure(PaymentErrorHandler options) {
        transactionId = options.getTransactionId();
        this.options = options;
        PaymentMethodInfo method = selectedMethod;
        if (method instanceof PaymentParams3) {
            options.setPaymentParams((PaymentParams3) method);
        }
        onMethodsReceived(this.options.getPaymentMethods());
    }

    /**
     * Adopts the loaded payment and its transaction id, then continues with the method list the
     * same way as the options callback.
     */
    @Override
    public void onMethodsLoaded(Payment payment, List<PaymentMethodInfo> list) {
        transactionId = payment.getTransactionId();
        this.payment = payment;
        onMethodsReceived(list);
    }

    /**
     * Stores the token and the CardInfo3 as the card, then queues the result step.
     */
    @Override
    public void onSuccess(String token, CardInfo3 card) {
        this.token = token;
        this.card = card;
        postCompletion();
    }

    PaymentState getState() {
        return state;
    }

    /**
     * Stores the token; a PaymentException2 shows a cancellable dialog, and any other error ends
     * the flow through handleError.
     */
    @Override
    public void onError(Exception e, String token) {
        this.token = token;
        if (e instanceof PaymentException2) {
            postDialog(true);
            if (PaymentConstants.controlFlag == 0) {
                return;
            }
        }
        handleError(e);
    }

    /**
     * Success with a token ends the flow in DONE.
     */
    @Override
    public void onSuccess(String token) {
        this.token = token;
        finish();
    }

    /**
     * Starting this step ends the flow as COMPLETED through complete().
     */
    @Override
    public void onStart() {
        complete();
    }

    /**
     * When there is neither a card nor a listener, a card is built from the selected method's type
     * and value before the flow ends in DONE.
     */
    @Override
    public void onSuccessWithData(String token, String value) {
        this.token = token;
        if (card == null && listener == null) {
            card = new CardInfo2(selectedMethod.getPaymentMethod(), value);
        }
        finish();
    }
}
