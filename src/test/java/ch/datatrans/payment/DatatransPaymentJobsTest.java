/*
 * Robolectric tests of the Datatrans payment code against DatatransStandIn, a local service
 * started on a free port for each test, whose address is given through the datatrans.url property.
 * Flows that work on their own thread are awaited by runUntil, which idles the main looper until a
 * state or view shows up. findWebView and find look for the payment page's WebView inside the
 * shown dialogs. The tests cover a declined reservation payment, a declined alias registration,
 * the fragment's result, building a request, a refused alias token and two wallet card requests.
 */
package ch.datatrans.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.datatrans.Customer;
import app.datatrans.DatatransPaymentFragment;
import app.datatrans.FlowResult;
import app.payment2.DatatransPaymentFactory;
import stubs.datatrans.DatatransStandIn;

/** The jobs of the Datatrans payment code, against the declining billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DatatransPaymentJobsTest {
    private DatatransStandIn standIn;
    private Activity activity;
    /**
     * Every status the callback hears, in order. It is a copy-on-write list because the flow may
     * report from its own thread.
     */
    private final List<PaymentState> states = new CopyOnWriteArrayList<>();
    private final ResultCallback callback = controller -> states.add(controller.getStatus());

    @Before
    public void setUp() throws Exception {
        standIn = DatatransStandIn.start(0);
        System.setProperty("datatrans.url", standIn.baseUrl());
        // A plain activity that is created, started and resumed, to host the dialogs and the
        // started activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so that the next test starts without the setting.
        System.clearProperty("datatrans.url");
        standIn.stop();
    }

    /** Checkout: a reservation paid with a registered card; the service declines, the caller hears FAILED. */
    @Test
    public void reservationPaymentDeclinedReachesTheCallersCallback() {
        PaymentFlowController controller = new DatatransPaymentFactory().createPayment("reservation-7", 12.5, activity,
                callback, "1100001234", "merchant-signature", new CardInfo2(PaymentConstants.VISA, "alias-visa-1"));

        // Waits on the looper until FAILED arrives; the first assert then checks that RUNNING came
        // first.
        runUntil(() -> states.contains(PaymentState.FAILED));

        assertEquals(PaymentState.RUNNING, states.get(0));
        assertEquals(PaymentState.FAILED, controller.getStatus());
        PaymentFailure failure = (PaymentFailure) controller.getError();
        assertEquals(1403, failure.getErrorCode());
        assertEquals(PaymentConstants.VISA, failure.getState());
        // requests() holds each call as "METHOD path", so this shows that the payment request
        // reached the service.
        assertTrue(standIn.requests().contains("POST /payment/request"));
    }

    /** Alias registration: the payment page is shown; the page the service declines returns to the error address. */
    @Test
    public void aliasRegistrationDeclinedIsNotRegistered() throws Exception {
        PaymentFlowController controller = new DatatransPaymentFactory().createPaymentWithAlias(activity, callback, "alias-signature");

        // The page is shown in a dialog, which is found only after the flow's thread has posted
        // it.
        runUntil(() -> findWebView() != null);
        WebView page = findWebView();
        // The test posts the page's form itself and does not load it in the WebView. The declined
        // answer comes back as JSON with transactionId, errorCode and errorMessage.
        String answer = post(standIn.baseUrl() + "/alias/page");
        org.json.JSONObject declined = new org.json.JSONObject(answer);
        // The return address is built from that answer. The message is URL-encoded, so its spaces
        // and symbols stay together as one query value.
        String returnAddress = standIn.baseUrl() + "/return?transactionId=" + declined.getString("transactionId")
                + "&errorCode=" + declined.getString("errorCode")
                + "&errorMessage=" + URLEncoder.encode(declined.getString("errorMessage"), "UTF-8");
        // The return address is handed to the page's client as a started page, so no real
        // navigation takes place.
        shadowOf(page).getWebViewClient().onPageStarted(page, returnAddress, null);
        runUntil(() -> states.contains(PaymentState.FAILED));

        assertEquals(PaymentState.FAILED, controller.getStatus());
        assertEquals(1403, ((PaymentFailure) controller.getError()).getErrorCode());
    }

    /** The host fragment opens the payment page for its address and reports how it ended. */
    @Test
    public void paymentFragmentShowsThePageAndReportsItsResult() throws Exception {
        DatatransPaymentFragment fragment = DatatransPaymentFragment.newInstance(new Customer("customer-1"));
        // defaultAction is private, so it is read by reflection. An activity is then registered
        // for that action so that the fragment's intent resolves.
        Field action = DatatransPaymentFragment.class.getDeclaredField("defaultAction");
        action.setAccessible(true);
        ResolveInfo payPage = new ResolveInfo();
        payPage.activityInfo = new ActivityInfo();
        payPage.activityInfo.packageName = "ch.datatrans.pay";
        payPage.activityInfo.name = "PaymentPageActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent((String) action.get(fragment)), payPage);
        List<FlowResult> results = new CopyOnWriteArrayList<>();

        fragment.startLegacyFlow(standIn.baseUrl() + "/payment/page", results::add, activity);
        // Idling runs what startLegacyFlow posted; after that the started activity can be taken
        // from the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(shown);
        assertTrue(shown.intent.getExtras().toString().contains(standIn.baseUrl() + "/payment/page"));
        // A cancelled result with no data is fed back to the activity, and the assert below
        // expects exactly one RESULT_CANCELED in results.
        shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(FlowResult.RESULT_CANCELED), results);
    }

    /** A payment page that registers the alias and calls back, for options without a result handler: its request is built. */
    @Test
    public void requestForAliasRegistrationAndCallbackNeedsNoResultHandler() {
        // The test only asks that buildSignedRequest returns non-null when REGISTER_ALIAS and
        // CALLBACK_FLAG are given and both handlers are null.
        PaymentClient client = new PaymentClient(new HashMap<>(), "1100001234", null, true, new ReturnUrls("1100001234", true));
        assertNotNull(client.buildSignedRequest(new Payment("1100001234", "reservation-9", "CHF", 1250, "sign"), new PaymentViewModel2(),
                List.of(new PaymentMethodInfo(PaymentConstants.REGISTER_ALIAS), new PaymentMethodInfo(PaymentConstants.CALLBACK_FLAG)), null, null));
    }

    /** An alias token the service refuses: the listener hears the failure and no progress dialog stays. */
    @Test
    public void refusedAliasTokenLeavesNoProgressDialog() {
        List<Exception> failures = new CopyOnWriteArrayList<>();
        ResultListener listener = new ResultListener() {
            public void onSuccess(String id, CardInfo3 card) { }
            public void onCancel(String id) { }
            public void onFailure(Exception e, String id) { failures.add(e); }
        };
        PaymentClient client = new PaymentClient(new HashMap<>(), "1100001234", null, true, new ReturnUrls("1100001234", true));
        // run() is called directly on the test thread; no new thread is started.
        new TransactionRunnable(new TokenRequestHandler(new ProgressController(activity, "Payment in progress…"), client,
                new Payment("1100001234", "reservation-9", "CHF", 1250, "sign"), listener, "alias-1"), "tx-1").run();
        // Moves the main looper 300 ms ahead, so anything the runnable posted with a delay of up
        // to that much runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(1, failures.size());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest one is closed.
        assertTrue(latest == null || !latest.isShowing());
    }

    /** Two wallet card requests at once: each hands on its own card. */
    @Test
    public void eachWalletCardRequestHandsOnItsOwnCard() {
        List<CardInfo2> cards = new CopyOnWriteArrayList<>();
        CardSession first = new CardSession("request-1", (id, card) -> cards.add(card));
        CardSession second = new CardSession("request-2", (id, card) -> cards.add(card));
        CardInfo2 card = new CardInfo2(PaymentConstants.VISA, "alias-visa-1");
        // Only the first session gets the card. Dispatching the second session first gives null,
        // then the first gives the card, so the order in the list shows that each session handed
        // on its own.
        CardSession.resetCardInfo(first, card);
        new ResultDispatcher(second).run();
        new ResultDispatcher(first).run();

        assertEquals(Arrays.asList(null, card), cards);
    }

    private WebView findWebView() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without a window are skipped; the first WebView found, in the order the
            // dialogs were shown, is returned.
            WebView found = dialog.getWindow() == null ? null : find(dialog.getWindow().getDecorView());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first: returns the first WebView in child order, or null.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper while the flow works on its own thread, until the condition holds (10 s at most). */
    static void runUntil(BooleanSupplier condition) {
        // A wall-clock deadline, because idle() does not move the real clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs only what is due on the main looper. The 20 ms sleep gives the flow's
            // thread time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs what was posted in the same pass in which the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A bare form POST with refno=reservation-7, whose answer is read as UTF-8. A status of 400 or
     * more makes getInputStream throw.
     */
    private static String post(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("refno=reservation-7".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
