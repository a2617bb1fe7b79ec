/*
 * Supplies the fully qualified name of the settings view model class.
 */
package ui.settings;

public final class SettingsViewModelName {
    public static String viewModelClassName() {
        return "ch.bls.vbe.features.profile.settings.SettingsViewModel";
    }
}
