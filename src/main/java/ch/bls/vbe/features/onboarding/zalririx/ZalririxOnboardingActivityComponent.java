package ch.bls.vbe.features.onboarding.zalririx;

/**
 * Single entry point for filling a ZalririxOnboardingActivity's injected members.
 */
public interface ZalririxOnboardingActivityComponent {
    void inject(ZalririxOnboardingActivity activity);
}
