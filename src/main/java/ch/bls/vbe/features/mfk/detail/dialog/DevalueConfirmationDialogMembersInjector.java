/*
 * Offers a static helper that assigns the given SettingsStore directly to a dialog's
 * settingsManager field.
 */
package ch.bls.vbe.features.mfk.detail.dialog;

import ch.bls.vbe.activities.main.SettingsStore;

public final class DevalueConfirmationDialogMembersInjector {
    public static void injectDialog(DevalueConfirmationDialog instance, SettingsStore settingsManager) {
        instance.settingsManager = settingsManager;
    }
}
