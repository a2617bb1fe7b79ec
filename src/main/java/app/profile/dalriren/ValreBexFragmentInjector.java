package app.profile.dalriren;

import ch.bls.vbe.features.profile.valrebex.ValreBexFragment;

/**
 * ValreBexFragmentBase casts the generated component to this, so the component must implement it.
 */
public interface ValreBexFragmentInjector {
    void inject(ValreBexFragment fragment);
}
