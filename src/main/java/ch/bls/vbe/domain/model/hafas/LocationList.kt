/*
 * Wraps a list of stop-or-coordinate entries together with version strings and an error code and
 * text.
 */
package ch.bls.vbe.domain.model.hafas

import java.io.Serializable

data class LocationList(
    var stopLocationOrCoordLocation: List<StopLocationOrCoordLocation>?,
    var serverVersion: String? = null,
    var dialectVersion: String? = null,
    var version: String? = null,
    var errorCode: String? = null,
    var errorText: String? = null
) : Serializable
