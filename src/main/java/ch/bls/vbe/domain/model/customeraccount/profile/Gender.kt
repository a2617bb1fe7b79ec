/*
 * Lists the gender values a customer record can carry, including UNKNOWN.
 */
package ch.bls.vbe.domain.model.customeraccount.profile

enum class Gender {
    MALE,
    FEMALE,
    UNKNOWN
}
