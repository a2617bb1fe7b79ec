/*
 * Component contract that SubscriptionDetailsBottomSheetBase.injectOnce uses to inject the sheet.
 */
package subscriptiondetails;

import ch.bls.vbe.features.swisspassmobile.card.details.SubscriptionDetailsBottomSheet;

public interface SubscriptionDetailsBottomSheetInjector {
  void injectFragment(SubscriptionDetailsBottomSheet subscriptionDetailsBottomSheet);
}
