/*
 * Injection hook through which the fragment's generated component fills in a
 * LanriMexSelectionFragment instance.
 */
package app.lanrimex;

import ch.bls.vbe.features.lanrimex.LanriMexSelectionFragment;

public interface FragmentInjector {
    void inject(LanriMexSelectionFragment uncheckedInstance);
}
