package eltatec;

import ch.bls.vbe.features.onboarding.vbe.eltatec.EltaTecRegistrationFragment;
import ch.bls.vbe.utils.LanguageUtil;

/** Utility class describing the needed dependency for the injector */
public final class EltaTecLanguageInjector {

    /**
     * Implementation of the injector
     *
     * @param target     the object that will get the dependence
     * @param dependence the dependencies being injected
     */
    public static void injectLanguageUtil(
            EltaTecRegistrationFragment target,
            LanguageUtil dependence) {
        // Assigns the field directly, overwriting any earlier value. A null dependence is stored
        // as given.
        target.languageUtil = dependence;
    }
}
