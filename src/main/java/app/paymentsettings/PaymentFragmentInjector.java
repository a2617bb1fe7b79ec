package app.paymentsettings;

import ch.bls.vbe.features.profile.payment.PaymentFragment;

/**
 * PaymentFragmentBase casts the generated component to this, so the component must implement it.
 */
public interface PaymentFragmentInjector {
    void inject(PaymentFragment fragment);
}
