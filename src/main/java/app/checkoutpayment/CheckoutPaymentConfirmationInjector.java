/*
 * Injection entry point the base fragment reaches by casting its generated component.
 */
package app.checkoutpayment;

import ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment;

public interface CheckoutPaymentConfirmationInjector {
  void inject(CheckoutPaymentConfirmationFragment checkoutPaymentConfirmationFragment);
}
