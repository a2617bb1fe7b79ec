/*
 * Describes a customer segment by its code, with an optional description, gender and age bounds.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable

data class CustomerSegment(
    val code: String,
    val description: String?,
    val gender: String?,
    val minAge: Int?,
    val maxAge: Int?
): Serializable
