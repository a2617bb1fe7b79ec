/*
 * Provides the renewal view model's key through javax.inject Provider; the key is the fully
 * qualified class name returned by SubscriptionRenewalViewModelName.
 */
package app.renewal;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SubscriptionRenewalViewModelKeyProvider implements Provider<String> {

    @Override
    public String get() {
        return getViewModelKey();
    }

    public static String getViewModelKey() {
        // checkNotNullFromProvides would throw NullPointerException only for a null name.
        return Preconditions.checkNotNullFromProvides(SubscriptionRenewalViewModelName.getViewModelName());
    }
}
