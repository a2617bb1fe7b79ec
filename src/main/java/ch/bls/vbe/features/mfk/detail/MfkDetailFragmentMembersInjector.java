/*
 * Provides a static helper that writes the given SettingsStore straight into a fragment's
 * settingsManager field, with no checks.
 */
package ch.bls.vbe.features.mfk.detail;

import ch.bls.vbe.activities.main.SettingsStore;

public final class MfkDetailFragmentMembersInjector {
    public static void injectFragment(MfkDetailFragment instance, SettingsStore settingsManager) {
        instance.settingsManager = settingsManager;
    }
}
