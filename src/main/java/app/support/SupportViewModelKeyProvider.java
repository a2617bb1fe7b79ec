/*
 * Serves the support view model's key, its fully qualified class name, both as a javax.inject
 * Provider and as a static call.
 */
package app.support;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SupportViewModelKeyProvider implements Provider<String> {

    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        // The null check throws NullPointerException only for a null name.
        return Preconditions.checkNotNullFromProvides(SupportViewModelName.viewModelClassName());
    }
}
