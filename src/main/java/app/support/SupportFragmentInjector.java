/*
 * Injection hook implemented by the generated component; SupportFragmentBase.inject casts to it.
 */
package app.support;

import ch.bls.vbe.features.profile.support.SupportFragment;

public interface SupportFragmentInjector {

    void injectSupportFragment(SupportFragment supportFragment);
}
