/*
 * Lists the class type codes, with an UNKNOWN constant after the three named ones.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class ClassTypeCode {
    KLASSE_1, KLASSE_2, KLASSENWECHSEL, UNKNOWN
}
