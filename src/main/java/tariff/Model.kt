/*
 * Every request hands an HTTP adapter a callback object. Success forwards the response to the
 * dispatcher's onResult, and failure goes to fail. fail tries the auth error handling first and
 * stops if that handled the error. It reports onNotFound only when the dispatcher supports it and
 * the error is a not-found error, and onUnknownError otherwise. Each request therefore ends in
 * exactly one dispatcher callback. The community list forwards only its items, while the tariff
 * lists forward the whole paged container.
 */
package tariff

import api.CommunityApi
import api.TariffApi
import app.auth.ErrorDispatcher
import com.zalririx.sdk.api.domains.Community
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.PagedContainer
import com.zalririx.sdk.api.domains.pass.tariff.Tariff
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.services.TransitDataProvider
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.api.utils.DispatcherWithAuthedApiCall
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback

/**
 * The SDK's transit data: communities and tariffs from the server. Auth errors go to their own
 * dispatcher callbacks, a missing community or tariff to onNotFound, anything else to
 * onUnknownError.
 */
internal class Model(
    private val tariffHttpAdapter: TariffApi,
    private val communityHttpAdapter: CommunityApi
) : TransitDataProvider {

    override fun getAllCommunities(dispatcher: TransitDataProvider.GetCommunitiesDispatcher) {
        communityHttpAdapter.getCommunities(null, object : PagedHttpCallback<Community>() {
            // Only the items are forwarded; the paging data of the container is dropped.
            override fun onSuccess(response: PagedContainer<Community>) = dispatcher.onResult(response.items)
            override fun onFailure(errorResponse: ErrorResponseInternal) = fail(errorResponse, dispatcher)
        })
    }

    override fun getCommunity(communityId: CommunityId, dispatcher: TransitDataProvider.GetCommunityDispatcher) {
        communityHttpAdapter.getCommunity(communityId, object : HttpCallback<Community>() {
            override fun onSuccess(response: Community) = dispatcher.onResult(response)
            override fun onFailure(errorResponse: ErrorResponseInternal) = fail(errorResponse, dispatcher)
        })
    }

    override fun getCommunityTariffs(communityId: CommunityId, page: Page, dispatcher: TransitDataProvider.GetTariffsDispatcher) {
        // Both tariff list requests use the same callback factory, so they map success and failure
        // the same way.
        tariffHttpAdapter.getTariffsForCommunity(communityId, page, tariffsCallback(dispatcher))
    }

    override fun getTariffs(page: Page, dispatcher: TransitDataProvider.GetTariffsDispatcher) {
        tariffHttpAdapter.getTariffs(page, tariffsCallback(dispatcher))
    }

    override fun getTariff(tariffId: TariffId, dispatcher: TransitDataProvider.GetTariffDispatcher) {
        tariffHttpAdapter.getTariff(tariffId, object : HttpCallback<Tariff>() {
            override fun onSuccess(response: Tariff) = dispatcher.onResult(response)
            override fun onFailure(errorResponse: ErrorResponseInternal) = fail(errorResponse, dispatcher)
        })
    }

    /**
     * Builds a new callback per request, holding that request's dispatcher.
     */
    private fun tariffsCallback(dispatcher: TransitDataProvider.GetTariffsDispatcher) =
        object : PagedHttpCallback<Tariff>() {
            // Unlike getAllCommunities, the whole container, paging data included, reaches the
            // dispatcher.
            override fun onSuccess(response: PagedContainer<Tariff>) = dispatcher.onResult(response)
            override fun onFailure(errorResponse: ErrorResponseInternal) = fail(errorResponse, dispatcher)
        }

    private fun fail(errorResponse: ErrorResponseInternal, dispatcher: DispatcherWithAuthedApiCall<*>) {
        // A true result means the auth error handling has already called the dispatcher, so
        // returning here avoids a second callback.
        if (ErrorDispatcher.dispatchAuthedError(errorResponse, dispatcher)) return
        // A dispatcher without Dispatcher.NotFound gets onUnknownError even for a not-found error;
        // for example, a paged tariff request that is not found ends there if its dispatcher lacks
        // NotFound.
        if (dispatcher is Dispatcher.NotFound && errorResponse.kind == ErrorResponseInternal.Kind.NOT_FOUND_ERROR) {
            dispatcher.onNotFound()
        } else {
            // The exception carries the server message, with the original throwable as its cause.
            dispatcher.onUnknownError(Exception(errorResponse.message, errorResponse.throwable))
        }
    }
}
