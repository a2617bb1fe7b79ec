/*
 * Supplies the LocationPermissionChecker that SdkModule builds from an Android Context. get()
 * resolves the Context from contextProvider and delegates to the static
 * provideLocationPermissionChecker, which callers that already hold a Context can call directly.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Preconditions;
import com.zalririx.sdk.api.utils.LocationPermissionChecker;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class LocationPermissionCheckerFactory implements Provider {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    public LocationPermissionCheckerFactory(SdkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LocationPermissionChecker provideLocationPermissionChecker(SdkModule module, Context context) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.locationPermissionChecker(context));
    }

    @Override
    public LocationPermissionChecker get() {
        // The Context is fetched anew on every call.
        return LocationPermissionCheckerFactory.provideLocationPermissionChecker(this.module, this.contextProvider.get());
    }

    public static LocationPermissionCheckerFactory create(SdkModule module, Provider<Context> contextProvider) {
        return new LocationPermissionCheckerFactory(module, contextProvider);
    }
}
