/*
 * Read-only view of a ticket: its class level, fare type name, language, passes, check flag,
 * validity window with its texts, and its TicketData.
 */
package com.zalririx.sdk.api.services.tracking.domain

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.pass.PassInfo
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.services.tracking.domain.TicketData

interface Ticket {
    fun classLevel(): ClassLevel
    /**
     * Nullable, like validityDescription and validityDetails; the fare type name, language and
     * validity instants are not.
     */
    fun description(): String?
    fun fareTypeDisplayName(): String
    fun language(): String
    fun passes(): List<PassInfo>
    fun requiresAdditionalCheck(): Boolean
    fun ticketData(): TicketData
    fun validFrom(): Instant
    fun validUntil(): Instant
    fun validityDescription(): String?
    fun validityDetails(): String?
}
