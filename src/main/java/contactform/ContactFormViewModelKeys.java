/*
 * Holds the fully qualified class name used as the contact-form view model key.
 */
package contactform;

public final class ContactFormViewModelKeys {
    public static String className() {
        return "ch.bls.vbe.features.contactform.ContactFormViewModel";
    }
}
