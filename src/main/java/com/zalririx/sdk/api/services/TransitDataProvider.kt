package com.zalririx.sdk.api.services

import com.zalririx.sdk.api.domains.Community
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall

/**
 * getCommunityTariffs and getTariffs share GetTariffsDispatcher, so one implementation can serve
 * both, and getTariffs may deliver an empty container. GetCommunitiesDispatcher also carries
 * onNotFound even though getAllCommunities only documents onSuccess, so implementers still have to
 * provide it.
 */
interface TransitDataProvider {
    /**
     * Returns all Communities you are able to track (and possibly buy tariffs for)
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with a [List]
     * of [Community]s
     *
     */
    fun getAllCommunities(dispatcher: GetCommunitiesDispatcher)

    /**
     * Interface to get at communities
     */
    interface GetCommunitiesDispatcher : DispatcherWithAuthedApiCall<List<Community>>, Dispatcher.NotFound

    /**
     * Get a single [Community] by its id
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with the specified [Community]
     * and [Dispatcher.NotFound.onNotFound] if no community with the given id exists
     *
     */
    fun getCommunity(communityId: CommunityId, dispatcher: GetCommunityDispatcher)

    /**
     * Interface to get at a specific community
     */
    interface GetCommunityDispatcher : DispatcherWithAuthedApiCall<Community>, Dispatcher.NotFound

    /**
     * Returns the tariffs of the given community
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with a [PagedContainer]
     * of [Tariff]s
     *
     */
    fun getCommunityTariffs(communityId: CommunityId, page: Page, dispatcher: GetTariffsDispatcher)

    /**
     * Returns all tariffs the logged in user can purchase
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with a [PagedContainer]
     * of [Tariff]s, possibly empty
     *
     */
    fun getTariffs(page: Page, dispatcher: GetTariffsDispatcher)

    /**
     * Interface to get tariffs
     */
    interface GetTariffsDispatcher : DispatcherWithAuthedApiCall<PagedContainer<Tariff>>

    /**
     * Get a single tariff of the users community
     *
     * This function calls [DispatcherWithAuthedApiCall.onSuccess] on success with the specified [Tariff]
     * and [Dispatcher.NotFound.onNotFound] if no tariff with the given id exists
     *
     */
    fun getTariff(tariffId: TariffId, dispatcher: GetTariffDispatcher)

    /**
     * Interface to get at a specific tariff
     */
    interface GetTariffDispatcher : DispatcherWithAuthedApiCall<Tariff>, Dispatcher.NotFound
}
