package ui.settings;

import ei.d_2;

import javax.inject.Provider;

public final class SettingsViewModelNameProvider implements Provider<String> {
    public static String getViewModelClassName() {
        // Passes the constant through d_2.d on every call, with no caching.
        return d_2.d(SettingsViewModelName.viewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelClassName();
    }
}
