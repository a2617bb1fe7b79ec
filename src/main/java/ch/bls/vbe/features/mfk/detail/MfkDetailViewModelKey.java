/*
 * Supplies the detail view model's fully qualified class name as a string key.
 */
package ch.bls.vbe.features.mfk.detail;

public final class MfkDetailViewModelKey {
    public static String viewModelClassName() {
        return "ch.bls.vbe.features.mfk.detail.MfkDetailViewModel";
    }
}
