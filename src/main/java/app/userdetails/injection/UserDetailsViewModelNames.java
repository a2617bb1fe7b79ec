/*
 * Holds the fully qualified class-name string that the key provider returns as the user-details
 * ViewModel key.
 */
package app.userdetails.injection;

public final class UserDetailsViewModelNames {

    public static String getUserDetailsViewModelName() {
        return "ch.bls.vbe.features.profile.userdetails.UserDetailsViewModel";
    }
}
