/*
 * Checks the completion step of a card payment built by DatatransPaymentFactory against a
 * DatatransStandIn server, whose base URL the tests set and switch through the "datatrans.url"
 * system property. setUp starts that server and an activity, and tearDown clears the property and
 * stops the server, so each test starts fresh. pay() builds the payment with a status callback
 * that appends every reported status to states, so a test can assert the whole sequence. The retry
 * test first points the property at a stopped server to lose the connection, then back at the live
 * one before pressing the dialog's positive button.
 */
package ch.datatrans.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.payment2.DatatransPaymentFactory;
import stubs.datatrans.DatatransStandIn;

/** The completion step of a card payment: the states the caller sees, and trying again after a lost connection. */
@RunWith(RobolectricTestRunner.class)
public class DatatransPaymentRulesTest {
    private DatatransStandIn standIn;
    private Activity activity;
    /**
     * The status callback appends to this list while the polling conditions and the asserts read
     * it; a CopyOnWriteArrayList lets those reads iterate while appends are still happening.
     */
    private final List<PaymentState> states = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn = DatatransStandIn.start(0);
        System.setProperty("datatrans.url", standIn.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps one test's server URL from reaching the next test.
        System.clearProperty("datatrans.url");
        standIn.stop();
    }

    private PaymentFlowController pay() {
        // The callback records getStatus() on every call, so repeated or skipped states show up in
        // the list; the card alias "alias-eca-1" is the value the paid test expects back as the
        // outcome.
        return new DatatransPaymentFactory().createPayment("reservation-8", 30.0, activity,
                controller -> states.add(controller.getStatus()), "1100001234", "merchant-signature",
                new CardInfo2(PaymentConstants.MASTERCARD, "alias-eca-1"));
    }

    /** Paid (set by the test only): the caller sees the completion step, then DONE with the card as outcome. */
    @Test
    public void paidPaymentEndsDoneWithTheCard() {
        standIn.setPaidForTests(true);

        PaymentFlowController controller = pay();
        DatatransPaymentJobsTest.runUntil(() -> states.contains(PaymentState.DONE));

        // An exact list comparison, so an extra or repeated callback fails the test as surely as a
        // missing state does.
        assertEquals(Arrays.asList(PaymentState.RUNNING, PaymentState.WAITING, PaymentState.DONE), states);
        assertEquals("alias-eca-1", controller.getOutcome().getAlias());
    }

    /** A payment that ends before the progress dialog's posted opening has run leaves no dialog. */
    @Test
    public void dismissBeforeThePostedOpeningLeavesNoDialog() {
        ProgressController progress = new ProgressController(activity, "Payment in progress…");
        // show() and dismiss() both run before the main looper is idled, so the posted opening
        // only runs after the dismissal and must not bring the dialog back.
        progress.show();
        progress.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }

    /**
     * No connection during completion: the progress dialog goes away and a dialog offers to try again; trying again
     * reaches the service and its decline.
     */
    @Test
    public void lostConnectionOffersRetryThatReachesTheDecline() throws Exception {
        // Starting and then stopping a server gives a base URL with nothing listening behind it,
        // so the completion request cannot connect.
        DatatransStandIn closed = DatatransStandIn.start(0);
        closed.stop();
        System.setProperty("datatrans.url", closed.baseUrl());

        PaymentFlowController controller = pay();
        DatatransPaymentJobsTest.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The payment stays in WAITING while the retry dialog is up rather than moving to FAILED.
        assertEquals(PaymentState.WAITING, controller.getStatus());
        // Advancing the main looper's clock by 300 ms runs work posted with a delay up to that
        // length before the check that no ProgressDialog is still showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(!(dialog instanceof ProgressDialog) || !dialog.isShowing());
        }
        // The property is switched back before the click, so the retry reaches the live server.
        System.setProperty("datatrans.url", standIn.baseUrl());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DatatransPaymentJobsTest.runUntil(() -> states.contains(PaymentState.FAILED));

        assertEquals(PaymentState.FAILED, controller.getStatus());
        // setPaidForTests was never called in this test, so the live server declines, and the
        // decline comes back as a PaymentFailure carrying code 1403.
        assertEquals(1403, ((PaymentFailure) controller.getError()).getErrorCode());
        assertTrue(standIn.requests().contains("POST /payment/request"));
    }
}
