/*
 * Supplies the overlay view model's class name as a String; get delegates to the static method,
 * whose null check always passes on the constant.
 */
package app.dorroro;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorroRoOverlayViewModelProvider implements Provider<String> {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(DorroRoOverlayViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
