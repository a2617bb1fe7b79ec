/*
 * Supplies the AuthConfig that SdkModule.httpRequestConfiguration builds from the SDK parameters.
 * get() resolves the parameters from parametersProvider and hands them, with the module, to the
 * static provideParametersRepository, which throws NullPointerException if the module returns
 * null.
 */
package app.di2;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.auth3.AuthConfig;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class ParametersRepositoryFactory implements Provider {
    private final SdkModule module;

    /**
     * Yields the SDK parameters, the only input besides the module.
     */
    private final Provider<ZalririxSdkParameters> parametersProvider;

    public ParametersRepositoryFactory(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
    }

    @Override
    public AuthConfig get() {
        // Parameters are resolved anew on every call; this class caches nothing.
        return ParametersRepositoryFactory.provideParametersRepository(this.module, this.parametersProvider.get());
    }

    public static AuthConfig provideParametersRepository(SdkModule module, ZalririxSdkParameters parameters) {
        return Preconditions.checkNotNullFromProvides(module.httpRequestConfiguration(parameters));
    }

    public static ParametersRepositoryFactory create(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider) {
        return new ParametersRepositoryFactory(module, parametersProvider);
    }
}
