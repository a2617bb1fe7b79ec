/*
 * Supplies the tariff Model that SdkModule.tariffProvider builds from a TariffApi and a
 * CommunityApi, the same types that ApiClientFactory2 and AuthApiFactory produce. get() resolves
 * the TariffApi first, then the CommunityApi, and delegates to the static provideModel.
 */
package app.di2;

import javax.inject.Provider;

import api.CommunityApi;
import api.TariffApi;
import dagger.internal.Preconditions;
import tariff.Model;
import sdk.di.SdkModule;

public final class ModelFactory implements Provider {
    private final SdkModule module;

    private final Provider<TariffApi> apiClientProvider;

    private final Provider<CommunityApi> authApiProvider;

    public ModelFactory(SdkModule module, Provider<TariffApi> apiClientProvider, Provider<CommunityApi> authApiProvider) {
        this.module = module;
        this.apiClientProvider = apiClientProvider;
        this.authApiProvider = authApiProvider;
    }

    @Override
    public Model get() {
        return ModelFactory.provideModel(this.module, this.apiClientProvider.get(), this.authApiProvider.get());
    }

    public static Model provideModel(SdkModule module, TariffApi tariffApi, CommunityApi communityApi) {
        // checkNotNullFromProvides turns a null from tariffProvider into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.tariffProvider(tariffApi, communityApi));
    }

    public static ModelFactory create(SdkModule module, Provider<TariffApi> apiClientProvider, Provider<CommunityApi> authApiProvider) {
        return new ModelFactory(module, apiClientProvider, authApiProvider);
    }
}
