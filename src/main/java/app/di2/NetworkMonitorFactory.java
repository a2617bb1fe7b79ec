/*
 * Supplies the RefreshLock from SdkModule.tokenRefreshLock. The module is its only input, so get()
 * just forwards it to the static provideNetworkMonitor, which throws NullPointerException on a
 * null result.
 */
package app.di2;

import javax.inject.Provider;

import app.auth4.RefreshLock;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class NetworkMonitorFactory implements Provider {
    private final SdkModule module;

    public NetworkMonitorFactory(SdkModule module) {
        this.module = module;
    }

    public static NetworkMonitorFactory create(SdkModule module) {
        return new NetworkMonitorFactory(module);
    }

    public static RefreshLock provideNetworkMonitor(SdkModule module) {
        return Preconditions.checkNotNullFromProvides(module.tokenRefreshLock());
    }

    @Override
    public RefreshLock get() {
        // The module is asked again on each call.
        return NetworkMonitorFactory.provideNetworkMonitor(this.module);
    }
}
