package zalririx;

import ch.bls.vbe.features.onboarding.zalririx.location.ZalririxOnboardingLocationPermissionFragment;

/**
 * Injects the dependencies of a {@link ZalririxOnboardingLocationPermissionFragment}.
 */
public interface ZalririxLocationPermissionInjector {
  /**
   * Called once per fragment instance, from the base class's inject().
   */
  void injectFragment(ZalririxOnboardingLocationPermissionFragment impl);
}
