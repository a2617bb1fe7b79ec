/*
 * Supplies the offer-list view model's class name as a String key, both through Provider.get and a
 * static call, throwing if the name is null.
 */
package offerlist;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfferListViewModelKeyProvider implements Provider<String> {
    @Override
    public String get() {
        return viewModelKey();
    }

    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(OfferListViewModelKeys.className());
    }
}
