/*
 * Declares callback-based community reads: a paged list and a single community by id. Unlike the
 * other paged calls, this one takes a nullable page.
 */
package api

import com.zalririx.sdk.api.domains.Community
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback

interface CommunityApi {

    fun getCommunities(page: Page?, callback: PagedHttpCallback<Community>)

    fun getCommunity(id: CommunityId, callback: HttpCallback<Community>)
}
