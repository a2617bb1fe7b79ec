/*
 * Reports whether the latest GTC is accepted, together with a version string.
 */
package ch.bls.vbe.domain.model.customeraccount.gtc

import java.io.Serializable

data class AcceptGtcResponse(val hasAcceptedLatestGtc: Boolean, val version: String) : Serializable
