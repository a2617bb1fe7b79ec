package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

/**
 * Serializable wrapper whose note list may itself be absent.
 */
data class LegNotes(
	val notes: List<LegNote>?,
) : Serializable
