package com.zalririx.sdk.api.services

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall

/**
 * Every call here reports its result through the dispatcher or listener passed in rather than a
 * return value. The by-id lookups differ in how they report a miss: getJourneyV3ById has an
 * onNotFound callback, while GetTransactionByIdDispatcher does not extend Dispatcher.NotFound, so
 * it offers no such callback.
 */
interface HistoricalDataProvider {
    /**
     * Returns all transactions of the logged in user
     *
     * Transactions are returned in order of creation descending.
     *
     * @param page The page to get
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with a [PagedContainer]
     * of [Transaction]s
     *
     */
    fun getTransactions(page: Page, dispatcher: GetTransactionsDispatcher)

    /**
     * Get a single transaction of the logged in user
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with the specified [Transaction]
     *
     */
    fun getTransactionById(id: String, dispatcher: GetTransactionByIdDispatcher)

    /**
     * Interface to get transactions
     */
    interface GetTransactionsDispatcher : DispatcherWithAuthedApiCall<PagedContainer<Transaction>>

    /**
     * Interface to get a specific transactions of an user
     */
    interface GetTransactionByIdDispatcher : DispatcherWithAuthedApiCall<Transaction>

    /**
     * Get all tracking info of the logged in user including price info
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with a [PagedContainer]
     * of [JourneyV3]s
     *
     * @param options query options; [JourneyQueryOptions.includeEmptyJourneys] tells whether the result
     * should include [JourneyV3]s where no public transport could be detected (automatic detection).
     */
    fun getJourneyV3s(
        page: Page,
        dispatcher: GetJourneyV3sDispatcher,
        options: JourneyQueryOptions = JourneyQueryOptions.default
    )

    /**
     * Query options for [getJourneyV3s].
     */
    data class JourneyQueryOptions(
        val includeEmptyJourneys: Boolean = INCLUDE_EMPTY_JOURNEYS_DEFAULT
    ) {
        // The single shared default instance only holds a val, so callers cannot alter it. Use
        // copy() to get a variant with other settings.
        companion object {
            @JvmStatic
            val default = JourneyQueryOptions()

            /**
             * Empty journeys are left out unless a caller asks for them. As a const val this value
             * is inlined where it is used, so callers that reference the constant only pick up a
             * change after they are recompiled.
             */
            const val INCLUDE_EMPTY_JOURNEYS_DEFAULT: Boolean = false
        }
    }

    /**
     * Interface to get journeys
     */
    interface GetJourneyV3sDispatcher : DispatcherWithAuthedApiCall<PagedContainer<JourneyV3>>

    /**
     * Return the [JourneyV3] with the given Id
     *
     * This function calls [Dispatcher.NotFound.onNotFound] if the user does not have
     * a journey with the given id.
     *
     */
    fun getJourneyV3ById(id: String, dispatcher: GetJourneyV3ByIdDispatcher)

    /**
     * Interface to get a specific journey of an user
     */
    interface GetJourneyV3ByIdDispatcher : DispatcherWithAuthedApiCall<JourneyV3>, Dispatcher.NotFound

    /**
     * Defines the way we report back to the caller
     */
    enum class Status {
        /**
         * A valid journey instance is returned
         */
        JOURNEY_DATA_PROVIDED,

        /**
         * No journey data will be provided later in the future. Journey might be deleted or trackerId was not known to our system (yet).
         */
        JOURNEY_WILL_NOT_EXIST,

        /**
         * @see TrackerId but tracker is still active and tracking is ongoing!
         * Please retry later to get the journey data (e.g. when the tracker is not active anymore).
         */
        TRACKER_STILL_ACTIVE,

        /**
         * [TrackerId] and thus the associated journey is not found
         */
        TRACKER_NOT_FOUND,

        /**
         * We stopped listening to our service after the given duration.
         */
        TIMEOUT,

        /**
         * Implies an incorrect behavior. No certain conclusion can be drawn.
         * Maybe retry later to resolve the transient error or file a ticket.
         */
        UNKNOWN_ERROR,
    }

    /**
     * Value determining the depth of details provided by a [JourneyV3] object.
     */
    enum class JourneyDetailLevel {
        /**
         * By specifying [JOURNEY_DETAILS] the journey object will be provided without price estimate, tariff details, etc.
         */
        JOURNEY_DETAILS,

        /**
         *  By specifying [JOURNEY_DETAILS_AND_PRICE] the journey object will be provided with price estimate, tariff details, etc.
         */
        JOURNEY_DETAILS_AND_PRICE
    }

    /**
     * Register [listener] to be notified when the [JourneyV3] with id [trackerId] changes and the [detailLevel] is met.
     * If the [JourneyV3] is not found, [listener] gets notified with [Status.JOURNEY_WILL_NOT_EXIST].
     * If the journey is still ongoing, [listener] gets notified with [Status.TRACKER_STILL_ACTIVE].
     * If the [duration] of time passes since registration without the [listener] being notified
     * of [JourneyV3] change that meet the [detailLevel], [listener] gets notified with [Status.TIMEOUT].
     * If journey data is available,[listener] gets notified with [Status.JOURNEY_DATA_PROVIDED].
     * Listener cannot be the same instance as a previously registered one.
     */
    fun watchForJourney(
        trackerId: TrackerId,
        detailLevel: JourneyDetailLevel,
        duration: Duration,
        listener: WatchJourneyV3Listener
    )

    /**
     * One instance is needed per watchForJourney registration, because reusing a previously
     * registered listener is not allowed. onJourneyDataChanged may fire before onDone, and onDone
     * carries the final Status. When matching on Status, keep an else branch so that enum values
     * added later are still handled.
     */
    interface WatchJourneyV3Listener {
        /**
         * Notified upon change to the [JourneyV3]
         */
        fun onJourneyDataChanged(journey: JourneyV3)

        /**
         * Notified when watching is done or can no longer be executed.
         * @param status [Status] on the result.
         * Pattern matching on this should not be exhaustive because new enum values can be added
         * all the time.
         */
        fun onDone(status: Status)
    }
}
