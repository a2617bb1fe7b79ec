/*
 * Returns a fixed, fully qualified class name that the key provider uses as a view-model key.
 */
package norletia;

public final class NorleTiaMethodViewModelNames {
  public static String viewModelClassName() {
    return "ch.bls.vbe.features.onboarding.zalririx.paymentmethod.ZalririxOnboardingPaymentMethodViewModel";
  }
}
