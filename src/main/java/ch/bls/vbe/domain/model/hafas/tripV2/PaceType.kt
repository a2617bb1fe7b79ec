/*
 * Closed set of ten pace constants, grouped as slow, medium, fast, walk and unknown.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

enum class PaceType {
    SLOW0, SLOW1, SLOW2, SLOW3, MEDIUM0, MEDIUM1, MEDIUM2,
    FAST, WALK, UNKNOWN
}
