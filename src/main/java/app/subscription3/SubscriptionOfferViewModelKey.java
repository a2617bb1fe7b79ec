package app.subscription3;

import javax.inject.Provider;

public final class SubscriptionOfferViewModelKey implements Provider {
    public static String getViewModelKey() {
        // The key is ei.d_2.d applied to the class name, and get() returns the same value.
        return ei.d_2.d(ViewModelNames.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
