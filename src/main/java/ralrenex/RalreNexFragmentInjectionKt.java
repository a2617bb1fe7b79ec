/*
 * Static helper that assigns the given SettingsStore to the fragment's mainNavigator field.
 */
package ralrenex;

import ch.bls.vbe.activities.main.SettingsStore;
import ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexFragment;

public final class RalreNexFragmentInjectionKt {
    public static void injectViewModelFactory(MfkRalreNexFragment _this, SettingsStore settingsStore) {
        _this.mainNavigator = settingsStore;
    }
}
