/*
 * Lets the generated component inject the fields of a ContactFormFragment instance.
 */
package contactform;

import ch.bls.vbe.features.contactform.ContactFormFragment;

public interface ContactFormFragmentInjector {
    void injectFragment(ContactFormFragment fragment);
}
