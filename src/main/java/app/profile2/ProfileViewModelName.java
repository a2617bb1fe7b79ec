/*
 * Returns the fully qualified class name of the profile view model.
 */
package app.profile2;

public final class ProfileViewModelName {
    public static String getViewModelClassName() {
        return "ch.bls.vbe.features.profile.main.ProfileViewModel";
    }
}
