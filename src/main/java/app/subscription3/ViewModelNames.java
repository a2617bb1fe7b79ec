/*
 * Supplies the fully qualified ViewModel class name used as a Hilt ViewModel key.
 */
package app.subscription3;

public final class ViewModelNames {
    public static String getViewModelClassName() {
        return "ch.bls.vbe.features.swisspassmobile.card.subscription.offer.SubscriptionOfferListViewModel";
    }
}
