/*
 * Supplies the view model's class name as a String; get delegates to the static method, whose null
 * check always passes on the constant.
 */
package app.draterio;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DrateRioViewModelProvider implements Provider<String> {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(DrateRioViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
