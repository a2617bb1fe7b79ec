/*
 * Describes a community: its id, name, display name, images, announcement, description, payment
 * provider and configuration. The last five of these may be null.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.Announcement
import com.zalririx.sdk.api.domains.CommunityConfig
import com.zalririx.sdk.api.domains.ImageMeta
import com.zalririx.sdk.api.domains.user.payment.PaymentProvider
import com.zalririx.sdk.api.services.tracking.domain.CommunityId

interface Community {
    fun id(): CommunityId
    fun name(): String
    fun displayName(): String
    fun mainImage(): List<ImageMeta>?
    fun announcement(): Announcement?
    fun description(): String?
    fun paymentProvider(): PaymentProvider?
    fun communityConfig(): CommunityConfig?
}
