package draroto.ui;

import ch.bls.vbe.features.draroto.ui.DraroToFragment;

/**
 * The component returned by DraroToFragmentBase.a() is cast to this type to inject the
 * fragment.
 */
public interface DraroToFragmentInjector {
    void inject(DraroToFragment draroToFragment);
}
