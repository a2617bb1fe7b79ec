/*
 * Declares the account operations a client can run against the backend, covering user details,
 * notification settings, passes, legal consents, promo codes and push tokens. Every method is
 * asynchronous, returns nothing and reports its outcome through the callback it is given. Paged
 * lists take a Page and a PagedHttpCallback. Because the interface extends PaymentProfileApi, one
 * implementation must also serve every payment-profile call.
 */
package api

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.user.AcceptedGtcs
import com.zalririx.sdk.api.domains.user.AcceptedPp
import com.zalririx.sdk.api.domains.user.PromoCodeEntry
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import com.zalririx.sdk.internal.domains.user.NotificationSettingsImpl
import com.zalririx.sdk.internal.domains.user.OriginalCommunityId
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl
import okhttp3.ResponseBody

interface AccountApi : PaymentProfileApi {

  /**
   * Passes are fetched one page at a time, and the Page argument chooses which slice is requested.
   */
  fun getPasses(page: Page, callback: PagedHttpCallback<PassRest>)

  fun getNotificationSettings(callback: HttpCallback<NotificationSettingsImpl>)

  fun updateOriginalCommunity(
      communityId: OriginalCommunityId,
      callback: HttpCallback<OriginalCommunityId>
  )

  fun redeemPromoCode(
      promoCodeEntry: PromoCodeEntry,
      callback: HttpCallback<PromoCodeEntry>
  )

  fun updatePass(pass: PassRest, callback: HttpCallback<PassRest>)

  fun acceptGtcs(acceptedGtcs: AcceptedGtcs, callback: HttpCallback<AcceptedGtcs>)

  /**
   * The callback receives the raw ResponseBody rather than a mapped model.
   */
  fun registerPushToken(pushToken: PushToken, callback: HttpCallback<ResponseBody>)

  fun acceptPrivacyPolicy(acceptedPp: AcceptedPp, callback: HttpCallback<AcceptedPp>)

  /**
   * A deleted pass may return no body, hence the nullable callback.
   */
  fun deletePass(passId: String, callback: HttpCallbackNullable<ResponseBody>)

  fun updateUserDetails(
      userDetails: UserDetailsImpl,
      callback: HttpCallback<UserDetailsImpl>
  )

  fun updateNotificationSettings(
      settings: NotificationSettingsImpl,
      callback: HttpCallback<NotificationSettingsImpl>
  )

  fun getUserDetails(callback: HttpCallback<UserDetailsImpl>)
}
