/*
 * Holds a community as Gson reads it from JSON, with each property bound to the key in its
 * SerializedName annotation. It exposes that data through the Community interface, where each
 * method returns the matching field unchanged.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.Announcement
import com.zalririx.sdk.api.domains.Community
import com.zalririx.sdk.api.domains.CommunityConfig
import com.zalririx.sdk.api.domains.ImageMeta
import com.zalririx.sdk.api.domains.user.payment.PaymentProvider
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.google.gson.annotations.SerializedName

/**
 * The last five fields are nullable, so a response may leave them out, and callers of the matching
 * Community methods must handle null.
 */
internal data class CommunityRest(
  @SerializedName("id") val id: CommunityId,
  @SerializedName("name") val name: String,
  @SerializedName("displayName") val displayName: String,
  @SerializedName("mainImage") val mainImage: List<ImageMeta>?,
  @SerializedName("announcement") val announcement: Announcement?,
  @SerializedName("description") val description: String?,
  @SerializedName("paymentProvider") val paymentProvider: PaymentProvider?,
  @SerializedName("communityConfig") val communityConfig: CommunityConfigRest?,
) : Community {

  override fun id(): CommunityId = id

  override fun name(): String = name

  override fun displayName(): String = displayName

  override fun mainImage(): List<ImageMeta>? = mainImage

  override fun announcement(): Announcement? = announcement

  override fun description(): String? = description

  override fun paymentProvider(): PaymentProvider? = paymentProvider

  /**
   * The stored CommunityConfigRest is returned as the CommunityConfig the interface declares,
   * without any conversion.
   */
  override fun communityConfig(): CommunityConfig? = communityConfig
}
