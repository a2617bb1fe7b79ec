/*
 * Maps a ticket JSON object onto the Ticket interface: each serialized key matches its property
 * name, and every accessor returns the stored constructor value unchanged. Nested values such as
 * Instant, ClassLevel, TicketData and PassInfo are built by the adapters the Gson instance has for
 * those types.
 */
package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.services.tracking.domain.Ticket
import com.zalririx.sdk.api.services.tracking.domain.TicketData
import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so Kotlin's non-null declarations are not checked when a key is
 * missing from the JSON.
 */
internal data class TicketRest(
  @SerializedName("fareTypeDisplayName")
  val fareTypeDisplayName: String,
  @SerializedName("classLevel")
  val classLevel: ClassLevel,
  @SerializedName("validFrom")
  val validFrom: Instant,
  @SerializedName("validUntil")
  val validUntil: Instant,
  @SerializedName("ticketData")
  val ticketData: TicketData,
  @SerializedName("passes")
  val passes: List<PassInfo>,
  @SerializedName("validityDescription")
  val validityDescription: String?,
  @SerializedName("validityDetails")
  val validityDetails: String?,
  @SerializedName("description")
  val description: String?,
  @SerializedName("requiresAdditionalCheck")
  val requiresAdditionalCheck: Boolean,
  @SerializedName("language")
  val language: String,
) : Ticket {
  override fun classLevel(): ClassLevel = classLevel

  override fun description(): String? = description

  override fun fareTypeDisplayName(): String = fareTypeDisplayName

  override fun language(): String = language

  override fun passes(): List<PassInfo> = passes

  /**
   * A missing requiresAdditionalCheck key leaves the primitive Boolean at its default value,
   * false.
   */
  override fun requiresAdditionalCheck(): Boolean = requiresAdditionalCheck

  override fun ticketData(): TicketData = ticketData

  override fun validFrom(): Instant = validFrom

  override fun validUntil(): Instant = validUntil

  override fun validityDescription(): String? = validityDescription

  override fun validityDetails(): String? = validityDetails
}
