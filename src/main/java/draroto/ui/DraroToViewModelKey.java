/*
 * Supplies the DraroTo view model's fully qualified class name as a key, through both a static
 * method and a Provider, and throws if that name is null.
 */
package draroto.ui;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DraroToViewModelKey implements Provider<String> {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(DraroToViewModelName.viewModelName());
    }

    @Override
    public String get() {
        return viewModelKey();
    }
}
