/*
 * Injection contract the generated component must satisfy for UserDetailsFragment.
 */
package app.userdetails.injection;

import ch.bls.vbe.features.profile.userdetails.UserDetailsFragment;

public interface UserDetailsFragmentInjector {
    void inject(UserDetailsFragment userDetailsFragment);
}
