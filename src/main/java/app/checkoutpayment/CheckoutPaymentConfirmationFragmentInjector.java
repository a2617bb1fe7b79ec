/*
 * Writes the given payment factory straight into the confirmation fragment's paymentFactory field,
 * which must be public since the fragment lives in another package.
 */
package app.checkoutpayment;

import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment;

import app.payment2.DatatransPaymentFactory;

public final class CheckoutPaymentConfirmationFragmentInjector {
    public static void setPaymentFactory(CheckoutPaymentConfirmationFragment checkoutPaymentConfirmationFragment, DatatransPaymentFactory datatransPaymentFactory) {
        checkoutPaymentConfirmationFragment.paymentFactory = datatransPaymentFactory;
    }
}
