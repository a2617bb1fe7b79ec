package eltatec;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The ViewModel provider for {@link ch.bls.vbe.features.onboarding.vbe.eltatec.EltaTecRegistrationViewModel}
 */
public final class EltaTecRegistrationViewModelProvider implements Provider {

    /**
     * Returns the ViewModel's class name.
     *
     * @return the String class name
     */
    public static String getViewModelClass() {
        // The raw name passes through the formatter before it is returned.
        return Preconditions.checkNotNullFromProvides(
                EltaTecRegistrationViewModelName.getClassName()
        );
    }

    /**
     * Yields the formatted class name string, not a view model instance.
     */
    @Override
    public Object get() {
        return getViewModelClass();
    }
}
