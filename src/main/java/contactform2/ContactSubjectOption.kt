/*
 * Defines the closed set of contact-form subject choices. Each choice is a singleton that gives
 * the string resource for its label and the ContactSubject it maps to. Hint maps to no subject, so
 * picking it yields null. A when over ContactSubjectOption needs no else branch, because every
 * subclass is listed here.
 */
package contactform2

import androidx.annotation.StringRes
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.contact.ContactSubject

sealed class ContactSubjectOption {
    /**
     * The annotation is applied to the getter, so lint checks that callers such as setText receive
     * a string resource id.
     */
    @get:StringRes
    abstract val titleRes: Int

    abstract val subject: ContactSubject?
    object Hint : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.contactform_field_hint
        // The type is Nothing?, so Hint can only ever report null.
        override val subject: Nothing? = null
    }

    object BlsMobil : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.contactform_field_option_blsmobil
        override val subject: ContactSubject?
            get() = ContactSubject.BlsMobil

    }

    /**
     * The label comes from a global string that other screens may share, so changing its text
     * affects them as well.
     */
    object CheckIn : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.global_checkin
        override val subject: ContactSubject?
            get() = ContactSubject.CheckIn
    }

    object Train : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.contactform_field_option_train
        override val subject: ContactSubject?
            get() = ContactSubject.Train
    }

    object Bus : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.contactform_field_option_bus
        override val subject: ContactSubject?
            get() = ContactSubject.Bus
    }

    /**
     * The option is called Boat but maps to ContactSubject.Ship.
     */
    object Boat : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.contactform_field_option_boat
        override val subject: ContactSubject?
            get() = ContactSubject.Ship
    }

    /**
     * Uses the global car-train string for its label, not a contactform-specific one.
     */
    object AutoVerlad : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.global_cartrain
        override val subject: ContactSubject?
            get() = ContactSubject.AutoVerlad
    }

    object Others : ContactSubjectOption() {
        override val titleRes: Int
            get() = R.string.contactform_field_option_others
        override val subject: ContactSubject?
            get() = ContactSubject.Others
    }
}
