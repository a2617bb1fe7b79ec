/*
 * Lists the contact subjects, each paired with the lowercase string it carries.
 */
package ch.bls.vbe.domain.model.vbe.contact

enum class ContactSubject(val value: String) {
    BlsMobil("bls_mobil"), CheckIn("check_in"), AutoVerlad("autoverlad"), Train("train"), Bus("bus"), Ship("ship"), Others ("other")
}
