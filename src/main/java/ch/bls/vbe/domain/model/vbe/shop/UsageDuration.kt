/*
 * Serializable duration in which value counts units of the given timeUnit.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class UsageDuration (
    val value: Int,
    val timeUnit: TimeUnit
): Serializable
