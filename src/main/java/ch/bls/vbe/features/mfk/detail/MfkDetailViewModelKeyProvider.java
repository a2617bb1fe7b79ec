/*
 * Exposes the view-model class name as an injectable String. get delegates to the static
 * getViewModelKey, which wraps the name in a null check.
 */
package ch.bls.vbe.features.mfk.detail;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MfkDetailViewModelKeyProvider implements Provider<String> {

    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        // checkNotNullFromProvides throws NullPointerException on null; the constant name returned
        // here is never null.
        return Preconditions.checkNotNullFromProvides(MfkDetailViewModelKey.viewModelClassName());
    }
}
