/*
 * Lists reduction cards and passes, most split into first and second class, plus none and UNKNOWN.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class ReductionCode {
    HTA,
    KEINE_ERMAESSIGUNGSKARTE,
    JUNIORKARTE,
    ENKELKARTE,
    EURAIL_CH_1KL,
    EURAIL_CH_2KL,
    GA_1KL,
    GA_2KL,
    INTERRAIL_CH_1KL,
    INTERRAIL_CH_2KL,
    ST_PASS_1KL,
    ST_PASS_2KL,
    UNKNOWN
}
