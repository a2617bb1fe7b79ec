/*
 * Lists time units from minutes up to years, plus an UNKNOWN value.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class TimeUnitCodeEnum {
    MINUTEN,
    STUNDEN,
    TAGE,
    WOCHEN,
    MONATE,
    JAHRE,
    UNKNOWN
}
