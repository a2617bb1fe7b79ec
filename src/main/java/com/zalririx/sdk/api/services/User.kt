package com.zalririx.sdk.api.services

import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.domains.user.AcceptedGtcs
import com.zalririx.sdk.api.domains.user.AcceptedPp
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.domains.user.NotificationSettings
import com.zalririx.sdk.api.domains.user.PromoCodeEntry
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall

/**
 * Represents access to service functionality of a logged in user.
 */
interface User : UserPayments {

    /**
     * Sets user details.
     *
     * This function calls [SetUserDetailsDispatcher.onSuccess] on success with the updated [UserDetails]
     */
    fun setUserDetails(userDetails: UserDetails, dispatcher: SetUserDetailsDispatcher)

    /**
     * Fetches user details.
     *
     * This function calls [GetUserDetailsDispatcher.onSuccess] on success with the [UserDetails]
     */
    fun getUserDetails(dispatcher: GetUserDetailsDispatcher)

    /**
     * Fetches user passes.
     *
     * This function calls [GetPassesDispatcher.onSuccess] on success with a [PagedContainer] of [Pass]es
     */
    fun getPasses(page: Page, dispatcher: GetPassesDispatcher)

    /**
     * Create a [Pass] with the given account ID.
     *
     * The pass will be created with the available communities by decreasing priority
     *
     * This function calls [CreatePassDispatcher.onSuccess] on success with the [Pass] or [Dispatcher.NotFound.onNotFound]
     * if the user account does not exist or the [Pass] cannot be created
     */
    fun createPass(pass: Pass, dispatcher: CreatePassDispatcher)

    /**
     * Sets the original community of the user.
     *
     * @param communityId the id of the community to set
     *
     * This function calls [SetOriginalCommunityDispatcher.onSuccess] on success with the [CommunityId] or
     * [Dispatcher.NotFound.onNotFound] if the Community Id doesn't match a validated community
     *
     */
    fun setOriginalCommunity(communityId: CommunityId, dispatcher: SetOriginalCommunityDispatcher)

    /**
     * Deletes a [Pass].
     *
     * @param passId the id of the Pass to be deleted
     *
     * This function calls [DeletePassDispatcher.onSuccess] on success or [Dispatcher.NotFound.onNotFound]
     * if a [Pass] with the given id does not exist
     *
     */
    fun deletePass(passId: String, dispatcher: DeletePassDispatcher)

    /**
     * Accepts the GTCs.
     * This function calls [SetAcceptedGtcsDispatcher.onSuccess] on success.
     *
     */
    fun setAcceptedGtcs(acceptedGtcs: AcceptedGtcs, dispatcher: SetAcceptedGtcsDispatcher)

    /**
     * Accepts the Privacy Policy.
     * This function calls [SetAcceptedPpDispatcher.onSuccess] on success.
     *
     */
    fun setAcceptedPp(acceptedPp: AcceptedPp, dispatcher: SetAcceptedPpDispatcher)

    /**
     * Enters a [PromoCodeEntry]
     *
     * This function calls [EnterPromoCodeDispatcher.onSuccess] on success.
     * It gets [Dispatcher.NotFound.onNotFound] if the [PromoCodeEntry] cannot be found.
     *
     */
    fun enterPromoCode(promoCodeEntry: PromoCodeEntry, dispatcher: EnterPromoCodeDispatcher)

    /**
     * Return the [NotificationSettings] for this user.
     *
     * This function calls [GetNotificationSettingsDispatcher.onSuccess] on success.
     * It gets [Dispatcher.NotFound.onNotFound] if emails and push are deactivated for this user.
     *
     */
    fun getNotificationSettings(dispatcher: GetNotificationSettingsDispatcher)

    /**
     * Update the [NotificationSettings] for this user.
     *
     * This function calls [UpdateNotificationSettingsDispatcher.onSuccess] on success.
     * It gets [Dispatcher.NotFound.onNotFound] if this user is not subscribed for notifications.
     *
     */
    fun updateNotificationSettings(settings: NotificationSettings, dispatcher: UpdateNotificationSettingsDispatcher)

    /**
     * Update the push notification token.
     */
    fun updatePushNotificationToken(token: PushToken, dispatcher: DispatcherWithAuthedApiCall<Unit>)

    /**
     * Clears the local data of the logged in user (tokens and random IDs)
     */
    fun localLogout()

    /**
     * Returns the corresponding _X-Authorization_ Header token required to query the backend.
     *
     * @return The token
     */
    fun getAuthorizationToken(): ZalririxAuthorizationToken?

    /**
     * Dispatcher interface for getting user details
     */
    interface GetUserDetailsDispatcher : DispatcherWithAuthedApiCall<UserDetails>, Dispatcher.NotFound

    /**
     * Dispatcher interface for setting user details
     */
    interface SetUserDetailsDispatcher: DispatcherWithAuthedApiCall<UserDetails>, Dispatcher.NotFound {
        /**
         * This is an outcome of setUserDetails separate from onSuccess and onNotFound, reported
         * when the first or last name is absent. It has no default body, so every implementation
         * of SetUserDetailsDispatcher, anonymous objects included, must override it. The same
         * holds for the extra callbacks on the other dispatchers in this file. Adding another
         * abstract callback here breaks every existing implementer until it adds the new method.
         */
        fun onFirstOrLastNameMissing();
    }

    /**
     * Dispatcher interface for getting passes
     */
    interface GetPassesDispatcher : DispatcherWithAuthedApiCall<PagedContainer<Pass>>, Dispatcher.NotFound

    /**
     * Dispatcher for setting the original community
     */
    interface SetOriginalCommunityDispatcher: DispatcherWithAuthedApiCall<CommunityId>, Dispatcher.NotFound {

        /**
         * Original community already exist
         */
        fun onOriginalCommunityAlreadyExist()
    }

    /**
     * Dispatcher for creating a pass
     */
    interface CreatePassDispatcher : DispatcherWithAuthedApiCall<Pass>, Dispatcher.NotFound {

        /**
         * Pass for the given community already exists
         */
        fun onAlreadyExists()

        /**
         * Pass was active on another device. Delete and recreate the pass to be able to use it on this device
         */
        fun onPassActiveOnAnotherDevice()

        /**
         * Pass can't be created (e.g. if the external pass already exists)
         */
        fun onPassCannotBeCreated()

        /**
         * Personal details don't match card data which prevents creating a pass
         */
        fun onPersonalDataNotMatchingCardData()

        /**
         * Services are not available in the zone where the user is.
         */
        fun onZoneNotFound()
    }

    /**
     * Dispatcher for deleting passes
     */
    interface DeletePassDispatcher : DispatcherWithAuthedApiCall<Unit>, Dispatcher.NotFound

    /**
     * Dispatcher for accepting GTCs
     */
    interface SetAcceptedGtcsDispatcher : DispatcherWithAuthedApiCall<Unit>, Dispatcher.NotFound {

        /**
         * Accepted gtcs version is inferior to the latest version of the gtcs
         */

        fun onLessRecentVersionOfGtcs()
    }

    /**
     * Dispatcher for accepting Privacy Policy
     */
    interface SetAcceptedPpDispatcher : DispatcherWithAuthedApiCall<Unit>, Dispatcher.NotFound {

        /**
         * Accepted PP version is inferior to the latest version of the PP
         */

        fun onLessRecentVersionOfPp()
    }

    /**
     * Dispatcher for getting [NotificationSettings].
     */
    interface GetNotificationSettingsDispatcher : DispatcherWithAuthedApiCall<NotificationSettings>, Dispatcher.NotFound

    /**
     * Dispatcher for updating a [NotificationSettings]
     */
    interface UpdateNotificationSettingsDispatcher : DispatcherWithAuthedApiCall<NotificationSettings>, Dispatcher.NotFound

    /**
     * Dispatcher for entering a promo code
     */
    interface EnterPromoCodeDispatcher : DispatcherWithAuthedApiCall<PromoCodeEntry>, Dispatcher.NotFound {

        /**
         * The promo code exists in another community which is not currently connected to the user
         */
        fun onInvalidInCurrentCommunity()

        /**
         * The promo code cannot be entered in the current context
         */
        fun onInvalidInThisContext()

        /**
         * The promo code can only be used once
         */
        fun onPromoCodeAlreadyUsed()

        /**
         * The promo code does not exist
         */
        fun onPromoCodeDoesNotExist()

        /**
         * The promo code was rejected
         */
        fun onPromoCodeRejected()

        /**
         * The promo code was used more than once
         */
        fun onPromoCodeUsedMoreThanOnce()
    }
}
