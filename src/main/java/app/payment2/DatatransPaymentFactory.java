package app.payment2;

import android.app.Activity;
import android.content.Context;

import ch.bls.vbe.R;
import ch.datatrans.payment.Payment;
import ch.datatrans.payment.h_2;
import ch.datatrans.payment.m_2;
import ch.datatrans.payment.p_2;
import ch.datatrans.payment.q_2;
import ch.datatrans.payment.t_2;
import ch.datatrans.payment.w_2;
import ch.datatrans.payment.y_2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DatatransPaymentFactory {

    /**
     * Each string is read from the Context passed in at call time, so it follows that Context's
     * resources.
     */
    private q_2 createUiStrings() {
        q_2 uiStrings = new q_2() {
            @Override
            public String a(Context context) {
                return context.getString(R.string.global_action_cancel);
            }

            @Override
            public String b(Context context) {
                return context.getString(R.string.global_repeat);
            }

            @Override
            public String c(Context context) {
                return context.getString(R.string.toast_datatrans_connection_error);
            }

            @Override
            public String d(Context context) {
                return context.getString(R.string.dialog_datatrans_indicator_message);
            }

            @Override
            public String e(Context context) {
                return context.getString(R.string.global_error);
            }
        };

        return uiStrings;
    }

    /**
     * Fresh list on each call, in the order added.
     */
    private List<t_2> createPaymentMethods() {
        ArrayList<t_2> paymentMethods = new ArrayList<>();
        paymentMethods.add(new t_2(w_2.v));
        paymentMethods.add(new t_2(w_2.w));
        paymentMethods.add(new t_2(w_2.G));
        paymentMethods.add(new t_2(w_2.y));
        paymentMethods.add(new t_2(w_2.M));
        paymentMethods.add(new t_2(w_2.L));
        return paymentMethods;
    }

    /**
     * Builds a controller for a CHF payment of total, offering either the given method or the
     * default list. A null total throws at total.toString().
     */
    public final y_2 createPayment(String refNo, Double total, Activity activity, p_2 resultCallback, String merchantId, String sign, t_2 paymentMethodInfo) {
        // Amount in hundredths of the currency unit, rounded half up.
        BigDecimal totalF = new BigDecimal(total.toString()).multiply(BigDecimal.TEN).multiply(BigDecimal.TEN).setScale(0, RoundingMode.HALF_UP);
        // Going through total.toString() keeps the decimal digits as printed, so 12.345 gives
        // 1234.500 and then 1235. intValue keeps only the low 32 bits, so totals above 21474836.47
        // do not fit.
        Payment paymentData = new Payment(merchantId, refNo, "CHF", totalF.intValue(), sign);

        q_2 uiStrings = createUiStrings();

        m_2 paymentFlowHost = new m_2(uiStrings, activity);
        y_2 mPaymentFlowController;
        // With null, every method from createPaymentMethods is offered. Otherwise only the one
        // passed in is offered.
        if (paymentMethodInfo == null) {
            mPaymentFlowController = new y_2(paymentFlowHost, paymentData, createPaymentMethods());
        } else {
            mPaymentFlowController = new y_2(paymentFlowHost, paymentData, paymentMethodInfo);
        }
        mPaymentFlowController.g().i().put("refno", "dummy-refNo");
        mPaymentFlowController.g().v(true);
        mPaymentFlowController.i(false);
        mPaymentFlowController.d(resultCallback);
        mPaymentFlowController.j();
        return mPaymentFlowController;

    }

    /**
     * No amount or refNo here, and unlike createPayment there is no g().v(true) call.
     */
    public final y_2 createPaymentWithAlias(Activity activity, p_2 resultCallback, String mSign) {


        q_2 uiStrings = createUiStrings();

        m_2 paymentFlowHost = new m_2(uiStrings, activity);
        y_2 paymentFlowController = new y_2(paymentFlowHost, new h_2(mSign, "CHF", createPaymentMethods()));

        paymentFlowController.g().i().put("refno", "dummy-refNo");
        paymentFlowController.i(false);
        paymentFlowController.d(resultCallback);
        paymentFlowController.j();
        return paymentFlowController;

    }
}
