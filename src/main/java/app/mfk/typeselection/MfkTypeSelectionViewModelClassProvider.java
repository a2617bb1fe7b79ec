/*
 * Exposes that class name as a Provider; get and the static method both return it after dagger's
 * Preconditions null check.
 */
package app.mfk.typeselection;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MfkTypeSelectionViewModelClassProvider implements Provider {
    public static String getViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(MfkTypeSelectionViewModelClass.getViewModelClassName());
    }

    @Override
    public Object get() {
        return getViewModelClassName();
    }
}
