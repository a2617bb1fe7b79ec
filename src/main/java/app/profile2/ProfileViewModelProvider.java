/*
 * Supplies the profile view model's class name as a String; get delegates to the static method,
 * whose null check always passes on the constant.
 */
package app.profile2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileViewModelProvider implements Provider {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(ProfileViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
