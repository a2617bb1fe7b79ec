/*
 * Wraps a reassignable list of Stop values as one serializable object.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

data class StopList(var stops: List<Stop>) : Serializable
