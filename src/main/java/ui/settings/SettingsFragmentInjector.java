/*
 * Injection contract HiltSettingsFragment casts its component to, then passes itself in.
 */
package ui.settings;

import ch.bls.vbe.features.profile.settings.SettingsFragment;

/**
 * Injects a {@link SettingsFragment}.
 */
public interface SettingsFragmentInjector {
    void injectSettingsFragment(SettingsFragment fragmentParam);
}
