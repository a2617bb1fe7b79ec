/*
 * Fixed set of reason codes held in RefundOffer.reasonCode, with UNKNOWN declared last; inserting
 * a constant shifts the ordinal of every constant after it.
 */
package ch.bls.vbe.domain.model.vbe.shop.refund

/**
 * Domain model for refund reason codes.
 */
enum class RefundReasonCode {
    FEHLBEDIENUNG,
    VERKAUFSABBRUCH,
    ABO_VERGESSEN,
    BETR_STOERUNG,
    KAUF_ABO,
    NICHT_BENUTZT,
    NICHT_VORWEISBAR,
    REKOGNOS_FAHRT,
    UMTAUSCH,
    KULANZ,
    TEILWEISE_BENUTZT,
    ALTERSGRENZE_ERREICHT,
    NICHT_REISEFAEHIG,
    UPSELL,
    DOWNSELL,
    TODESFALL_REISENDER,
    RUECKGABE_VOR_1GELTUNGSTAG,
    UNKNOWN
}
