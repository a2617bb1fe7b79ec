/*
 * Adapts SdkModule.tariffHttpAdapter into a Provider of TariffApi. get() pulls a Retrofit from the
 * injected provider and hands it, with the module, to the static provideApiClient, which can also
 * be called directly.
 */
package app.di2;

import api.TariffApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class ApiClientFactory2 implements Provider {
    private final SdkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public ApiClientFactory2(SdkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    public static ApiClientFactory2 create(SdkModule module, Provider<Retrofit> retrofitProvider) {
        return new ApiClientFactory2(module, retrofitProvider);
    }

    @Override
    public TariffApi get() {
        // Nothing is cached here, so each get() fetches a Retrofit and asks the module again.
        return ApiClientFactory2.provideApiClient(this.module, this.retrofitProvider.get());
    }

    /**
     * Callable without an instance. The adapter's result goes through Preconditions.d.
     */
    public static TariffApi provideApiClient(SdkModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.tariffHttpAdapter(retrofit));
    }
}
