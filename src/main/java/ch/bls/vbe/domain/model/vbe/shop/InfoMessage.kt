/*
 * Serializable message record holding an id, a title, an HTML body, two dates and a showAlways
 * flag.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable
import java.util.Date

data class InfoMessage(
        val id: Int,
        val title: String,
        val contentHTML: String,
        val showFrom: Date,
        val showTo: Date,
        val showAlways: Boolean
) : Serializable
