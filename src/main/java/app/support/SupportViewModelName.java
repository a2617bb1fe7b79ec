/*
 * Returns the support view model's fully qualified class name, which is used as its key.
 */
package app.support;

public final class SupportViewModelName {

    public static String viewModelClassName() {
        return "ch.bls.vbe.features.profile.support.SupportViewModel";
    }
}
