/*
 * Describes one promo page by integer resource references, a promo version and intro, first and
 * last page flags that default to false; Serializable.
 */
package ch.bls.vbe.domain.model

import java.io.Serializable

data class PromoItem(
    val id: String,
    val titleResId: Int,
    val textResId: Int,
    val imageResId: Int,
    val skipTextResId: Int,
    val promoVersion: Int,
    val isIntroPage: Boolean = false,
    val isFirstPage: Boolean = false,
    val isLastPage: Boolean = false
) : Serializable
