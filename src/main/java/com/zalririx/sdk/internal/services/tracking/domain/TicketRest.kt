package com.zalririx.sdk.internal.services.tracking.domain

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.services.tracking.domain.Ticket
import com.zalririx.sdk.api.services.tracking.domain.TicketData
import json.JsonField

/**
 * Each property maps the JSON key of the same name, and each getter returns its stored value as is
 * to satisfy Ticket.
 */
internal data class TicketRest(
  @JsonField("fareTypeDisplayName")
  val fareTypeDisplayName: String,
  @JsonField("classLevel")
  val classLevel: ClassLevel,
  @JsonField("validFrom")
  val validFrom: Instant,
  @JsonField("validUntil")
  val validUntil: Instant,
  @JsonField("ticketData")
  val ticketData: TicketData,
  @JsonField("passes")
  val passes: List<PassInfo>,
  @JsonField("validityDescription")
  val validityDescription: String?,
  @JsonField("validityDetails")
  val validityDetails: String?,
  @JsonField("description")
  val description: String?,
  @JsonField("requiresAdditionalCheck")
  val requiresAdditionalCheck: Boolean,
  @JsonField("language")
  val language: String,
) : Ticket {
  override fun classLevel(): ClassLevel = classLevel

  /**
   * description, validityDescription and validityDetails are the only fields here that can be
   * null.
   */
  override fun description(): String? = description

  override fun fareTypeDisplayName(): String = fareTypeDisplayName

  override fun language(): String = language

  override fun passes(): List<PassInfo> = passes

  override fun requiresAdditionalCheck(): Boolean = requiresAdditionalCheck

  override fun ticketData(): TicketData = ticketData

  /**
   * validFrom and validUntil are kept as given; nothing here checks their order.
   */
  override fun validFrom(): Instant = validFrom

  override fun validUntil(): Instant = validUntil

  override fun validityDescription(): String? = validityDescription

  override fun validityDetails(): String? = validityDetails
}
