/*
 * Serializable note on a leg; every field is nullable, including both route indexes.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

data class LegNote(
	val routeIdxTo: Int?,
	val routeIdxFrom: Int?,
	val type: String?,
	val priority: Int?,
	val value: String?,
	val key: String?
) : Serializable
