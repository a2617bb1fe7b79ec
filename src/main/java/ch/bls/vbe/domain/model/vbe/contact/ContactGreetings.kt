/*
 * Maps each form of address to the lowercase string it carries.
 */
package ch.bls.vbe.domain.model.vbe.contact

enum class ContactGreetings(val value: String) {
    MALE("herr"), FEMALE("frau"), COMPANY("firma")
}
