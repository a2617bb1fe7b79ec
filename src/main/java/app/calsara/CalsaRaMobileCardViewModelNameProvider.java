/*
 * Exposes the fixed view-model class name from CalsaRaMobileCardViewModelNames as a javax.inject
 * Provider, applying a non-null check to the value before returning it.
 */
package app.calsara;

import androidx.annotation.NonNull;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CalsaRaMobileCardViewModelNameProvider implements Provider<String> {

    @NonNull
    public static String getViewModelName() {
        return Preconditions.checkNotNullFromProvides(CalsaRaMobileCardViewModelNames.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelName();
    }
}
