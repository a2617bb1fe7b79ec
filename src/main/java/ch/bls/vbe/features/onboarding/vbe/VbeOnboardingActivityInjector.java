/*
 * Contract for injecting dependencies into a VbeOnboardingActivity instance.
 */
package ch.bls.vbe.features.onboarding.vbe;

public interface VbeOnboardingActivityInjector {
  void inject(VbeOnboardingActivity activity);
}
