/*
 * Member-injection entry point the generated component implements for ProfileFragment.
 */
package app.profile2;

import ch.bls.vbe.features.profile.main.ProfileFragment;

public interface ProfileFragmentInjector {
    void inject(ProfileFragment fragment);
}
