/*
 * Supplies the fully qualified class name of the onboarding-done view model as a constant string.
 */
package onboarding.zalririx;

public final class ZalririxOnboardingDoneViewModelName {
    public static String viewModelClassName() {
        return "ch.bls.vbe.features.onboarding.zalririx.done.ZalririxOnboardingDoneViewModel";
    }
}
