/*
 * Callback the generated component implements to receive the finished onboarding fragment.
 */
package onboarding.zalririx;

import ch.bls.vbe.features.onboarding.zalririx.done.ZalririxOnboardingDoneFragment;

public interface ZalririxOnboardingDoneListener {

    public void onDone(ZalririxOnboardingDoneFragment onboardingDoneFragment);

}
