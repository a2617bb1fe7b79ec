package app.support;

import javax.inject.Provider;

import naming.ClassNameFormatter;

/**
 * get() and the static getViewModelKey() return the same formatted key.
 */
public final class SupportViewModelKeyProvider implements Provider<String> {

    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        return ClassNameFormatter.format(SupportViewModelName.viewModelClassName());
    }
}
