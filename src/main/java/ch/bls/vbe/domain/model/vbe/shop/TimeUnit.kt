/*
 * Pairs a time unit code with its display text, and is serializable.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class TimeUnit(
    val timeUnitCode: TimeUnitCodeEnum,
    val timeUnitText: String
) : Serializable
