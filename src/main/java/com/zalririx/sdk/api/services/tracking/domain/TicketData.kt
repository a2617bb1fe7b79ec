/*
 * Sealed marker for ticket data; its implementations must sit in this module and package.
 */
package com.zalririx.sdk.api.services.tracking.domain


sealed interface TicketData {
}
