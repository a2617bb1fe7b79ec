/*
 * Creates, configures and starts payment flow controllers from the imported payment library,
 * always in Swiss francs. createPayment turns a decimal total into an integer minor-unit amount,
 * builds the payment data, and offers either the single method given or a fixed list of six.
 * createPaymentWithAlias starts a flow with no amount or reference, built around the signature and
 * the same list. Both use the resource-backed dialog texts, turn off persistence, attach the
 * caller's callback and start the flow before returning the controller.
 */
package app.payment2;

import android.app.Activity;
import android.content.Context;

import ch.bls.vbe.R;
import ch.datatrans.payment.Payment;
import ch.datatrans.payment.PaymentConstants;
import ch.datatrans.payment.PaymentErrorHandler;
import ch.datatrans.payment.PaymentFlowController;
import ch.datatrans.payment.PaymentMethodInfo;
import ch.datatrans.payment.PaymentRequest;
import ch.datatrans.payment.ResultCallback;
import ch.datatrans.payment.WebDialogHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DatatransPaymentFactory {

    /**
     * Each getter looks up its text in string resources on the Context it receives, so nothing is
     * resolved until a getter is called. A fresh object is made for every flow.
     */
    private PaymentRequest createUiStrings() {
        PaymentRequest uiStrings = new PaymentRequest() {
            @Override
            public String getNegativeText(Context context) {
                return context.getString(R.string.global_action_cancel);
            }

            @Override
            public String getPositiveText(Context context) {
                return context.getString(R.string.global_repeat);
            }

            @Override
            public String getMessage(Context context) {
                return context.getString(R.string.toast_datatrans_connection_error);
            }

            @Override
            public String getAppId(Context context) {
                return context.getString(R.string.dialog_datatrans_indicator_message);
            }

            @Override
            public String getTitle(Context context) {
                return context.getString(R.string.global_error);
            }
        };

        return uiStrings;
    }

    /**
     * A new list in fixed order on every call, so no two controllers share one list.
     */
    private List<PaymentMethodInfo> createPaymentMethods() {
        ArrayList<PaymentMethodInfo> paymentMethods = new ArrayList<>();
        paymentMethods.add(new PaymentMethodInfo(PaymentConstants.VISA));
        paymentMethods.add(new PaymentMethodInfo(PaymentConstants.MASTERCARD));
        paymentMethods.add(new PaymentMethodInfo(PaymentConstants.AMEX));
        paymentMethods.add(new PaymentMethodInfo(PaymentConstants.POSTFINANCE_CARD));
        paymentMethods.add(new PaymentMethodInfo(PaymentConstants.TWINT));
        paymentMethods.add(new PaymentMethodInfo(PaymentConstants.REKA));
        return paymentMethods;
    }

    /**
     * total must be non-null, since its toString feeds the BigDecimal; refNo, merchantId and sign
     * pass unchanged into the Payment.
     */
    public final PaymentFlowController createPayment(String refNo, Double total, Activity activity, ResultCallback resultCallback, String merchantId, String sign, PaymentMethodInfo paymentMethodInfo) {
        // Amount in hundredths of the currency unit, rounded half up.
        BigDecimal totalF = new BigDecimal(total.toString()).multiply(BigDecimal.TEN).multiply(BigDecimal.TEN).setScale(0, RoundingMode.HALF_UP);
        // Worked example: total 19.995 becomes the text 19.995, times 100 gives 1999.500, rounded
        // half up to 2000. Because it starts from the decimal text, 0.1 yields exactly 10.
        Payment paymentData = new Payment(merchantId, refNo, "CHF", totalF.intValue(), sign);

        PaymentRequest uiStrings = createUiStrings();

        WebDialogHolder paymentFlowHost = new WebDialogHolder(uiStrings, activity);
        PaymentFlowController mPaymentFlowController;
        // With no method given the flow receives all six defaults; otherwise only the given method
        // is offered.
        if (paymentMethodInfo == null) {
            mPaymentFlowController = new PaymentFlowController(paymentFlowHost, paymentData, createPaymentMethods());
        } else {
            mPaymentFlowController = new PaymentFlowController(paymentFlowHost, paymentData, paymentMethodInfo);
        }
        mPaymentFlowController.getOptions().getExtras().put("refno", "dummy-refNo");
        mPaymentFlowController.getOptions().setRegistered(true);
        mPaymentFlowController.setPersistent(false);
        mPaymentFlowController.addListener(resultCallback);
        // Options and the listener are set before start, so the callback is in place when the flow
        // begins.
        mPaymentFlowController.start();
        return mPaymentFlowController;

    }

    public final PaymentFlowController createPaymentWithAlias(Activity activity, ResultCallback resultCallback, String mSign) {


        PaymentRequest uiStrings = createUiStrings();

        WebDialogHolder paymentFlowHost = new WebDialogHolder(uiStrings, activity);
        PaymentFlowController paymentFlowController = new PaymentFlowController(paymentFlowHost, new PaymentErrorHandler(mSign, "CHF", createPaymentMethods()));

        paymentFlowController.getOptions().getExtras().put("refno", "dummy-refNo");
        paymentFlowController.setPersistent(false);
        paymentFlowController.addListener(resultCallback);
        paymentFlowController.start();
        return paymentFlowController;

    }
}
