/*
 * Provides the settings view model class name; get() delegates to the static method, which passes
 * the name through Dagger's non-null check on every call.
 */
package ui.settings;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsViewModelNameProvider implements Provider<String> {
    public static String getViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(SettingsViewModelName.viewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelClassName();
    }
}
