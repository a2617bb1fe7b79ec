package contactform;

import ei.d_2;

import javax.inject.Provider;

public final class ContactFormViewModelKeyProvider implements Provider<String> {
    @Override
    public String get() {
        return viewModelKey();
    }

    /**
     * Derived from the class name on every call. get() returns the same value.
     */
    public static String viewModelKey() {
        return d_2.d(ContactFormViewModelKeys.className());
    }
}
