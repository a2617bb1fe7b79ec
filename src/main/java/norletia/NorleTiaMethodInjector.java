/*
 * Declares the member-injection call that the payment method fragment base casts its component to.
 */
package norletia;

import ch.bls.vbe.features.onboarding.zalririx.paymentmethod.ZalririxOnboardingPaymentMethodFragment;

public interface NorleTiaMethodInjector {
  void inject(ZalririxOnboardingPaymentMethodFragment fragment);
}
