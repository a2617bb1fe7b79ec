/*
 * Supplies the user-details ViewModel key string, either statically or through Provider.get.
 * checkNotNullFromProvides throws NullPointerException on a null name.
 */
package app.userdetails.injection;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class UserDetailsViewModelKeyProvider
        implements Provider {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(UserDetailsViewModelNames.getUserDetailsViewModelName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
