/*
 * Holds a terms version string and its HTML content as a serializable value.
 */
package ch.bls.vbe.domain.model.vbe

import java.io.Serializable

data class GtcResponse(
    val version: String,
    val contentHtml: String
) : Serializable
