package app.checkoutpayment;

import app.payment2.DatatransPaymentFactory;

public final class FragmentPaymentInjector {
    /**
     * Writes the factory into the fragment's viewModel field, without a null check.
     */
    public static void injectPaymentFactory(AbstractPaymentFragment abstractPaymentFragment, DatatransPaymentFactory datatransPaymentFactory) {
        abstractPaymentFragment.paymentFactory = datatransPaymentFactory;
    }
}
