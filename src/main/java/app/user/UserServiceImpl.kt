/*
 * Implements user account and payment operations by sending each request through an AccountApi
 * adapter and turning the adapter's callback into dispatcher events. Each public request method
 * builds a private callback that wraps the caller's dispatcher, passes it to the adapter with the
 * request, and returns without waiting; the callback later reports exactly one outcome. On
 * failure, ErrorDispatcher.dispatchAuthedError gets the first chance, and only when it returns
 * false are not-found kinds and specific numeric codes matched, with anything else reported as an
 * unknown error. Payment calls are forwarded unchanged to a UserPaymentsAdapter built over the
 * same AccountApi, and the token storage is only read or cleared locally.
 */
package app.user

import api.AccountApi
import app.auth.AbstractTokenStorage
import app.auth.ErrorDispatcher
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.domains.user.AcceptedGtcs
import com.zalririx.sdk.api.domains.user.AcceptedPp
import com.zalririx.sdk.api.domains.user.ZalririxAuthorizationToken
import com.zalririx.sdk.api.domains.user.NotificationSettings
import com.zalririx.sdk.api.domains.user.PromoCodeEntry
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.UserPayments
import com.zalririx.sdk.api.services.User.CreatePassDispatcher
import com.zalririx.sdk.api.services.User.DeletePassDispatcher
import com.zalririx.sdk.api.services.User.EnterPromoCodeDispatcher
import com.zalririx.sdk.api.services.User.GetNotificationSettingsDispatcher
import com.zalririx.sdk.api.services.User.GetPassesDispatcher
import com.zalririx.sdk.api.services.User.GetUserDetailsDispatcher
import com.zalririx.sdk.api.services.User.SetAcceptedGtcsDispatcher
import com.zalririx.sdk.api.services.User.SetAcceptedPpDispatcher
import com.zalririx.sdk.api.services.User.SetOriginalCommunityDispatcher
import com.zalririx.sdk.api.services.User.SetUserDetailsDispatcher
import com.zalririx.sdk.api.services.User.UpdateNotificationSettingsDispatcher
import com.zalririx.sdk.api.services.UserPayments.ActivePaymentProfileDispatcher
import com.zalririx.sdk.api.services.UserPayments.CreatePaymentMethodDispatcher
import com.zalririx.sdk.api.services.UserPayments.CreatePaymentProfileDispatcher
import com.zalririx.sdk.api.services.UserPayments.DeletePaymentMethodDispatcher
import com.zalririx.sdk.api.services.UserPayments.GetPaymentProfileDispatcher
import com.zalririx.sdk.api.services.UserPayments.GetPaymentProfilesDispatcher
import com.zalririx.sdk.api.services.UserPayments.OrderPaymentMethodDispatcher
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import com.zalririx.sdk.internal.domains.user.NotificationSettingsImpl
import com.zalririx.sdk.internal.domains.user.OriginalCommunityId
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl
import okhttp3.ResponseBody

/**
 * Both listener collections may be null, and only the user-details success path reads them. The
 * service holds no per-request state, so concurrent requests do not interfere here; any ordering
 * between them depends on the adapter.
 */
class UserServiceImpl(
    private val userHttpAdapter: AccountApi,
    private val tokenStorage: AbstractTokenStorage<*>,
    private val userClientOptionsListener: ClientOptionsListener?,
    private val userAdditionalCommunitiesListeners: List<AdditionalCommunitiesListener>?
) : User, UserPayments {

    /**
     * Built once from the same adapter the user calls use, so payment and user requests share one
     * HTTP adapter instance.
     */
    private val paymentsDelegate = UserPaymentsAdapter(userHttpAdapter)

    // validation

    private fun checkPassIdNotSet(pass: Pass?) {
        // The parameter is nullable, so a null pass passes this check. Any pass whose id() is
        // non-null is rejected before a request is built.
        if (pass?.id() != null)
            throw RuntimeException("Passes can't be created if the ID is already set")
    }

    // service

    override fun createPass(pass: Pass, dispatcher: CreatePassDispatcher) {
        // The check throws synchronously on the caller's thread, so a pass that already has an id
        // ends with a RuntimeException and no dispatcher callback. Keep it before the adapter call
        // so no request is sent for such a pass.
        checkPassIdNotSet(pass)
        // Creation goes through the adapter's updatePass call. The pass is converted to its
        // request form first, and the reply is mapped back to a Pass in CreatePassCallback.
        userHttpAdapter.updatePass(PassRequestMapper.toRequest(pass), CreatePassCallback(dispatcher))
    }

    override fun deletePass(passId: String, dispatcher: DeletePassDispatcher) {
        // The id is passed through as is, with no check for blank values here.
        userHttpAdapter.deletePass(passId, DeletePassCallback(dispatcher))
    }

    override fun enterPromoCode(
        promoCodeEntry: PromoCodeEntry,
        dispatcher: EnterPromoCodeDispatcher
    ) {
        // On success the dispatcher receives the entry returned by the server, not the one passed
        // in.
        userHttpAdapter.redeemPromoCode(promoCodeEntry, EnterPromoCodeCallback(dispatcher))
    }

    override fun getAuthorizationToken(): ZalririxAuthorizationToken? {
        // Reads the locally stored token only; no request is sent. Null while no user is signed in.
        return tokenStorage.loadToken()
    }

    override fun getNotificationSettings(dispatcher: GetNotificationSettingsDispatcher) {
        // No input is sent. The server's settings object is handed to the dispatcher unchanged.
        userHttpAdapter.getNotificationSettings(GetNotificationSettingsCallback(dispatcher))
    }

    override fun getPasses(page: Page, dispatcher: GetPassesDispatcher) {
        // The page is forwarded as given. Paging continues through the nextPage value that
        // GetPassesCallback keeps in its result.
        userHttpAdapter.getPasses(page, GetPassesCallback(dispatcher))
    }

    override fun getUserDetails(dispatcher: GetUserDetailsDispatcher) {
        // The service passes itself so the callback can reach the client-options and
        // additional-communities listeners after a successful fetch.
        userHttpAdapter.getUserDetails(GetUserDetailsCallback(dispatcher, this))
    }

    override fun localLogout() {
        // Only the stored token is cleared and no server call is made, so any server-side session
        // is left as it is. After this, getAuthorizationToken yields whatever the storage returns
        // once cleared.
        tokenStorage.clearToken()
    }

    override fun setAcceptedGtcs(acceptedGtcs: AcceptedGtcs, dispatcher: SetAcceptedGtcsDispatcher) {
        // The server's echoed value is discarded, and the dispatcher only learns that the call
        // succeeded.
        userHttpAdapter.acceptGtcs(acceptedGtcs, SetAcceptedGtcsCallback(dispatcher))
    }

    override fun setAcceptedPp(acceptedPp: AcceptedPp, dispatcher: SetAcceptedPpDispatcher) {
        userHttpAdapter.acceptPrivacyPolicy(acceptedPp, SetAcceptedPpCallback(dispatcher))
    }

    override fun setOriginalCommunity(
        originalCommunity: CommunityId,
        dispatcher: SetOriginalCommunityDispatcher
    ) {
        // The CommunityId is unwrapped to its raw value and rewrapped as the OriginalCommunityId
        // body the adapter expects. The success path converts it back with CommunityId.create.
        userHttpAdapter.updateOriginalCommunity(
            OriginalCommunityId(
                originalCommunity.value()
            ), SetOriginalCommunityCallback(dispatcher)
        )
    }

    override fun setUserDetails(
        updateUserDetails: UserDetails, dispatcher: SetUserDetailsDispatcher
    ) {
        // The cast means callers must pass a UserDetailsImpl. Any other UserDetails implementation
        // throws ClassCastException here, before a request is sent and without a dispatcher
        // callback.
        userHttpAdapter.updateUserDetails(updateUserDetails as UserDetailsImpl, SetUserDetailsCallback(dispatcher))
    }

    override fun updateNotificationSettings(
        notificationSettings: NotificationSettings,
        dispatcher: UpdateNotificationSettingsDispatcher
    ) {
        // The same cast rule applies: only NotificationSettingsImpl instances are accepted, and
        // others fail synchronously with ClassCastException.
        userHttpAdapter.updateNotificationSettings(
            notificationSettings as NotificationSettingsImpl,
            UpdateNotificationSettingsCallback(dispatcher)
        )
    }

    override fun updatePushNotificationToken(
        pushToken: PushToken, dispatcher: DispatcherWithAuthedApiCall<Unit>
    ) {
        // This takes the generic DispatcherWithAuthedApiCall rather than a dedicated dispatcher
        // type, so failures can only surface as authenticated-call errors or unknown errors.
        userHttpAdapter.registerPushToken(pushToken, UpdatePushNotificationTokenCallback(dispatcher))
    }

    override fun createPaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodDraft: PaymentMethodDraft,
        dispatcher: CreatePaymentMethodDispatcher
    ) = paymentsDelegate.createPaymentMethod(paymentProfileId, paymentMethodDraft, dispatcher)

    /**
     * This overload forwards only the dispatcher. Any name or tags are then chosen by the
     * delegate, not here.
     */
    override fun createPaymentProfile(dispatcher: CreatePaymentProfileDispatcher) =
        paymentsDelegate.createPaymentProfile(dispatcher)

    override fun createPaymentProfile(
        name: String,
        tags: Set<String>,
        dispatcher: CreatePaymentProfileDispatcher
    ) {
        // The tags set is handed over as received. Duplicates cannot occur because it is a Set,
        // and an empty set is passed on as empty.
        paymentsDelegate.createPaymentProfile(name, tags, dispatcher)
    }

    override fun deletePaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodId: PaymentMethodId,
        deletePaymentMethodDispatcher: DeletePaymentMethodDispatcher
    ) = paymentsDelegate.deletePaymentMethod(
        paymentProfileId, paymentMethodId, deletePaymentMethodDispatcher
    )

    override fun getActivePaymentProfile(dispatcher: ActivePaymentProfileDispatcher) =
        paymentsDelegate.getActivePaymentProfile(dispatcher)

    override fun getPaymentProfile(dispatcher: GetPaymentProfileDispatcher) =
        paymentsDelegate.getPaymentProfile(dispatcher)

    override fun getPaymentProfiles(dispatcher: GetPaymentProfilesDispatcher) =
        paymentsDelegate.getPaymentProfiles(dispatcher)

    override fun orderPaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodsOrdering: PaymentMethodsOrdering,
        dispatcher: OrderPaymentMethodDispatcher
    ) = paymentsDelegate.orderPaymentMethod(
        paymentProfileId, paymentMethodsOrdering, dispatcher
    )

    /**
     * Reuses the ActivePaymentProfileDispatcher type that getActivePaymentProfile also takes, so
     * one dispatcher implementation can serve both the read and the write.
     */
    override fun setActivePaymentProfile(
        paymentProfileId: PaymentProfileId,
        dispatcher: ActivePaymentProfileDispatcher
    ) = paymentsDelegate.setActivePaymentProfile(paymentProfileId, dispatcher)

    // callbacks

    private class CreatePassCallback(private val dispatcher: CreatePassDispatcher) :
        HttpCallback<PassRest>() {

        // The REST model is mapped to a Pass before dispatch, so the dispatcher never sees
        // PassRest.
        override fun onSuccess(response: PassRest) {
            val pass = PassMapper.toPass(response)
            dispatcher.onResult(pass)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            // When dispatchAuthedError returns true the error is already reported, and nothing
            // further must be called. This prevents a second outcome on the same dispatcher. The
            // same guard opens every onFailure below.
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    // Branches are tried in order, so an error whose kind is NOT_FOUND_ERROR
                    // reaches onNotFound even if its code also matches a later branch. Codes are
                    // compared exactly; for example, a response with code 67207186 and any other
                    // kind reaches onAlreadyExists.
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    errorResponse.code == 50561028 -> dispatcher.onZoneNotFound()
                    errorResponse.code == 67207179 -> dispatcher.onPersonalDataNotMatchingCardData()
                    errorResponse.code == 67207180 -> dispatcher.onPassActiveOnAnotherDevice()
                    errorResponse.code == 67207181 -> dispatcher.onPassCannotBeCreated()
                    errorResponse.code == 67207186 -> dispatcher.onAlreadyExists()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }

    }

    private class DeletePassCallback(private val dispatcher: DeletePassDispatcher) :
        HttpCallbackNullable<ResponseBody>() {

        /**
         * Because this callback accepts a nullable body, an empty reply still counts as success.
         * The body is never read.
         */
        override fun onSuccess(response: ResponseBody?) {
            dispatcher.onResult(Unit)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    // Not-found is the only specific case here. Any other error that
                    // dispatchAuthedError leaves unhandled becomes an Exception carrying the
                    // server message, with the original throwable as its cause.
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class EnterPromoCodeCallback(private val dispatcher: EnterPromoCodeDispatcher) :
        HttpCallback<PromoCodeEntry>() {

        override fun onSuccess(response: PromoCodeEntry) {
            dispatcher.onResult(response)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    // Each code maps to exactly one promo-specific dispatcher method. A code
                    // outside this list, such as 67240198, falls through to onUnknownError.
                    errorResponse.code == 262657 -> dispatcher.onPromoCodeRejected()
                    errorResponse.code == 67240193 -> dispatcher.onPromoCodeDoesNotExist()
                    errorResponse.code == 67240194 -> dispatcher.onPromoCodeUsedMoreThanOnce()
                    errorResponse.code == 67240195 -> dispatcher.onInvalidInThisContext()
                    errorResponse.code == 67240196 -> dispatcher.onInvalidInCurrentCommunity()
                    errorResponse.code == 67240197 -> dispatcher.onPromoCodeAlreadyUsed()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class GetNotificationSettingsCallback(private val dispatcher: GetNotificationSettingsDispatcher) :
        HttpCallback<NotificationSettingsImpl>() {

        override fun onSuccess(response: NotificationSettingsImpl) {
            dispatcher.onResult(response)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class GetPassesCallback(private val dispatcher: GetPassesDispatcher) :
        PagedHttpCallback<PassRest>() {

        /**
         * The failure handling is the same as in the non-paged callbacks, even though this
         * callback extends PagedHttpCallback.
         */
        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }

        /**
         * Only the items are mapped. nextPage is copied unchanged into the new container, so the
         * caller can request the following page with it, and an empty item list stays empty.
         */
        override fun onSuccess(response: PagedContainer<PassRest>) {
            val items = PassMapper.toPasses(response.items)
            dispatcher.onResult(PagedContainer(response.nextPage, items))
        }

    }


    private class GetUserDetailsCallback(
        private val dispatcher: GetUserDetailsDispatcher,
        private val userService: UserServiceImpl
    ) : HttpCallback<UserDetailsImpl>() {

        /**
         * The dispatcher is called first, and the listeners are notified only afterwards. A
         * listener therefore runs after the caller has received the details, and an exception
         * thrown by the dispatcher would stop the listeners from running.
         */
        override fun onSuccess(response: UserDetailsImpl) {
            dispatcher.onResult(response)
            // The client options are forwarded on every successful fetch, but only when a listener
            // was supplied.
            userService.userClientOptionsListener?.onClientOptions(response.clientOptions())
            // If the response carries no additional community ids, none of the listeners is
            // called. An empty but non-null collection is still delivered.
            response.additionalCommunityIds?.let { 
                userService.userAdditionalCommunitiesListeners?.let { listeners -> 
                    for (listener in listeners) {
                        // Listeners are called one by one in list order, on the same thread as the
                        // callback, and each receives the same collection.
                        listener.onAdditionalCommunities(it)
                    }
                }
            }
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class SetAcceptedGtcsCallback(private val dispatcher: SetAcceptedGtcsDispatcher) :
        HttpCallback<AcceptedGtcs>() {

        override fun onSuccess(response: AcceptedGtcs) {
            // The echoed AcceptedGtcs is dropped, and the dispatcher only receives Unit as
            // confirmation.
            dispatcher.onResult(Unit)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    // This code is reported through onLessRecentVersionOfGtcs. The not-found check
                    // above still wins when the kind is NOT_FOUND_ERROR.
                    errorResponse.code == 67207177 -> dispatcher.onLessRecentVersionOfGtcs()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class SetAcceptedPpCallback(private val dispatcher: SetAcceptedPpDispatcher) :
        HttpCallback<AcceptedPp>() {

        override fun onSuccess(response: AcceptedPp) {
            dispatcher.onResult(Unit)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    // This code is reported through onLessRecentVersionOfPp. Other codes fall
                    // through to onUnknownError.
                    errorResponse.code == 67207178 -> dispatcher.onLessRecentVersionOfPp()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class SetOriginalCommunityCallback(private val dispatcher: SetOriginalCommunityDispatcher) :
        HttpCallback<OriginalCommunityId>() {

        override fun onSuccess(response: OriginalCommunityId) {
            // The raw id from the body is wrapped back into the public CommunityId type, so
            // callers never see OriginalCommunityId.
            dispatcher.onResult(CommunityId.create(response.originalCommunity))
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    // This callback has no not-found branch, so a NOT_FOUND_ERROR that
                    // dispatchAuthedError leaves unhandled is reported as an unknown error.
                    errorResponse.code == 33619968 -> dispatcher.onOriginalCommunityAlreadyExist()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class SetUserDetailsCallback(private val dispatcher: SetUserDetailsDispatcher) :
        HttpCallback<UserDetailsImpl>() {

        override fun onSuccess(response: UserDetailsImpl) {
            // The server's version of the details is returned, so the caller sees any fields the
            // server changed rather than the object it sent.
            dispatcher.onResult(response)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    // This code is reported through onFirstOrLastNameMissing. The not-found check
                    // above it still wins when the kind is NOT_FOUND_ERROR.
                    errorResponse.code == 17105409 -> dispatcher.onFirstOrLastNameMissing()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class UpdateNotificationSettingsCallback(private val dispatcher: UpdateNotificationSettingsDispatcher) :
        HttpCallback<NotificationSettingsImpl>() {

        override fun onSuccess(response: NotificationSettingsImpl) {
            // The server's settings object is passed on, so the caller sees the stored result
            // rather than the object it sent.
            dispatcher.onResult(response)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                when {
                    errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> dispatcher.onNotFound()
                    else -> dispatcher.onUnknownError(
                        Exception(
                            errorResponse.message,
                            errorResponse.throwable
                        )
                    )
                }
            }
        }
    }

    private class UpdatePushNotificationTokenCallback(private val dispatcher: DispatcherWithAuthedApiCall<Unit>) :
        HttpCallback<ResponseBody>() {

        /**
         * Unlike DeletePassCallback, this callback extends the non-nullable HttpCallback. The body
         * is not read, and success always yields Unit.
         */
        override fun onSuccess(response: ResponseBody) {
            dispatcher.onResult(Unit)
        }

        override fun onFailure(errorResponse: ErrorResponseInternal) {
            // There are no specific branches here. Every failure that dispatchAuthedError does not
            // handle becomes one unknown error, with the server message and the original throwable
            // as its cause.
            if (!ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) {
                dispatcher.onUnknownError(
                    Exception(
                        errorResponse.message,
                        errorResponse.throwable
                    )
                )
            }
        }
    }

}
