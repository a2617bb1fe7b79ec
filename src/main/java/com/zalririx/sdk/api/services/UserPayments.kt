package com.zalririx.sdk.api.services

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall

/**
 * Represents a users PaymentProfiles and functionality to interact with payment data.
 */
interface UserPayments {

    /**
     * Returns the listing of PaymentProfiles known for the given user
     *
     * This function calls [GetPaymentProfilesDispatcher.onSuccess] on success with a list of [PaymentProfile]s
     */
    fun getPaymentProfiles(dispatcher: GetPaymentProfilesDispatcher)

    /**
     * Creates a [PaymentProfile] for the a user
     *
     * This function should be called after your user has been created.
     *
     * The newly created [PaymentProfile] with the given name and its globally unique id.
     * Will be used as the new active [PaymentProfile] for this environment,
     * making it possible to add [PaymentMethod]s to it.
     *
     * Calls [CreatePaymentProfileDispatcher.onAlreadyExists] if the payment
     * profile is already created
     *
     * This function calls [CreatePaymentProfileDispatcher.onSuccess] on success.
     *
     */
    fun createPaymentProfile(dispatcher: CreatePaymentProfileDispatcher)

    /**
     * Creates a [PaymentProfile] for the a user with specific name and flags.
     *
     * Will be used as the new active [PaymentProfile] for this environment,
     * making it possible to add [PaymentMethod]s to it.
     *
     * Calls [CreatePaymentProfileDispatcher.onAlreadyExists] if the
     * payment profile is already created
     *
     * This function calls [CreatePaymentProfileDispatcher.onSuccess] on success.
     */
    fun createPaymentProfile(name: String, flags: Set<String>, dispatcher: CreatePaymentProfileDispatcher)

    /**
     * Create a specific payment method
     *
     * This function calls [CreatePaymentMethodDispatcher.onSuccess] when the payment method was
     * successfully created.
     *
     */
    fun createPaymentMethod(profileId: PaymentProfileId, draft: PaymentMethodDraft, dispatcher: CreatePaymentMethodDispatcher)


    /**
     * Deletes a payment method for a given payment profile.
     *
     * This function calls [DeletePaymentMethodDispatcher.onSuccess] on success.
     * If the [PaymentProfile] or the [PaymentMethodId] are not found then
     * this function calls [Dispatcher.NotFound.onNotFound]
     */
    fun deletePaymentMethod(profileId: PaymentProfileId, methodId: PaymentMethodId, dispatcher: DeletePaymentMethodDispatcher)

    /**
     * Fetch the user's PaymentProfile
     *
     * This function calls [GetPaymentProfileDispatcher.onNotFound] if the profile is not found.
     */
    fun getPaymentProfile(dispatcher: GetPaymentProfileDispatcher)

    /**
     * Returns the PaymentProfile beeing marked as active payment profile by your account's user.
     */
    fun getActivePaymentProfile(dispatcher: ActivePaymentProfileDispatcher)

    /**
     * Set a [PaymentProfile] to be used for checkout as the current, active PaymentProfile
     * @param profileId Payment Profile to be used for upcoming checkouts
     */
    fun setActivePaymentProfile(profileId: PaymentProfileId,dispatcher: ActivePaymentProfileDispatcher)

    /**
     * Update the order of the PaymentMethods by id for a particular PaymentProfile.
     *
     * This potentially asynchronous operation results in one of the following possible call to the dispatcher:
     *
     * * It triggers the [OrderPaymentMethodDispatcher.onSuccess] callback handling when the order is added
     *      to the payment gateway (and has eventually been persisted). It will triggers the callback with
     *      value containing the full order in the server, and must be processed by the caller to determines
     *      what is the failure behaviour when some items of the order argument hasn't been processed
     *
     * * It triggers the [OrderPaymentMethodDispatcher.onNotFound] callback handling when the provided [PaymentProfileId]
     *      or one of the [PaymentMethodId] does not exist in the payment gateway
     */
    fun orderPaymentMethod(profileId: PaymentProfileId, ordering: PaymentMethodsOrdering,dispatcher: OrderPaymentMethodDispatcher)

    /**
     * Interface for creating user profiles
     */
    interface CreatePaymentProfileDispatcher: DispatcherWithAuthedApiCall<PaymentProfile>, Dispatcher.WithAuthedApiCall {
        /**
         * Called if the payment profile already exists
         */
        fun onAlreadyExists()
    }

    /**
     * Interface for fetching the user's PaymentProfile
     */
    interface GetPaymentProfileDispatcher: DispatcherWithAuthedApiCall<PaymentProfile>, Dispatcher.NotFound

    /**
     * Interface for fetching a listing of all [PaymentProfile]s for a given user
     */
    interface GetPaymentProfilesDispatcher: DispatcherWithAuthedApiCall<List<PaymentProfile>>, Dispatcher.NotFound

    /**
     * Interface for fetching the user's currently active PaymentProfile
     */
    interface ActivePaymentProfileDispatcher: DispatcherWithAuthedApiCall<PaymentProfile>, Dispatcher.NotFound

    /**
     * Interface for creating a payment method
     */
    interface CreatePaymentMethodDispatcher: DispatcherWithAuthedApiCall<PaymentMethod>, Dispatcher.NotFound {
        /**
         * Called when the PaymentMethod was rejected (e.g. invalid card number)
         */
        fun onPaymentMethodRejected()
    }

    /**
     * Interface for deleting a payment method
     */
    interface DeletePaymentMethodDispatcher: DispatcherWithAuthedApiCall<Unit>, Dispatcher.NotFound {
        /**
         * Payment method is used for unsettled transactions
         */
        fun onUsedByUnsettledTransactions()

        /**
         * User has active tracker
         */
        fun onUserHasActiveTracker()
    }

    /**
     * Interface to order the payment methods for a payment profile
     */
    interface OrderPaymentMethodDispatcher: DispatcherWithAuthedApiCall<List<PaymentMethodId>>, Dispatcher.NotFound {
        /**
         * Payment profile does not exist
         */
        fun onPaymentProfileDoesNotExist()

        /**
         * Payment method does not exist (already deleted?)
         */
        fun onPaymentMethodNotFound()
    }
}
