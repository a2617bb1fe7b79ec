/*
 * Returns the fully qualified class name of the DrateRio view model.
 */
package app.draterio;

public final class DrateRioViewModelName {
    public static String getViewModelClassName() {
        return "ch.bls.vbe.features.zalririx.draterio.DrateRioViewModel";
    }
}
