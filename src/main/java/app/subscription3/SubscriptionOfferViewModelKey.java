package app.subscription3;

import javax.inject.Provider;

public final class SubscriptionOfferViewModelKey implements Provider {
    public static String getViewModelKey() {
        // The key is the class name, and get() returns the same value.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ViewModelNames.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
