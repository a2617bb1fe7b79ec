/*
 * Serializable request carrying only the GTC version string to accept.
 */
package ch.bls.vbe.domain.model.customeraccount.gtc

import java.io.Serializable

data class AcceptGtcRequest(val version: String) : Serializable
