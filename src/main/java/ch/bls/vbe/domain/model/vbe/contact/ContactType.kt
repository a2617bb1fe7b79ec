/*
 * Names the two contact kinds, each paired with its string value.
 */
package ch.bls.vbe.domain.model.vbe.contact

enum class ContactType(val value: String) {
    HelpAndRequest("auskunft"), PraiseAndHint("kundenreaktion")
}
