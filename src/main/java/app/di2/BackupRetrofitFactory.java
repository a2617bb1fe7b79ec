/*
 * Supplies a Retrofit built by SdkModule.stsRetrofit from the SDK parameters and a
 * UserAgentInterceptor. get() resolves both providers, parameters first, then calls the static
 * provideBackupRetrofit, which rejects a null result with a NullPointerException.
 */
package app.di2;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.auth2.UserAgentInterceptor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class BackupRetrofitFactory implements Provider {
    private final SdkModule module;

    private final Provider<ZalririxSdkParameters> parametersProvider;

    /**
     * Supplies the UserAgentInterceptor that becomes the second argument to stsRetrofit.
     */
    private final Provider<UserAgentInterceptor> loggingProvider;

    public BackupRetrofitFactory(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<UserAgentInterceptor> loggingProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.loggingProvider = loggingProvider;
    }

    public static BackupRetrofitFactory create(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<UserAgentInterceptor> loggingProvider) {
        return new BackupRetrofitFactory(module, parametersProvider, loggingProvider);
    }

    @Override
    public Retrofit get() {
        // No result is kept, so each get() resolves both dependencies and asks the module again
        // for a Retrofit.
        return BackupRetrofitFactory.provideBackupRetrofit(this.module, this.parametersProvider.get(), this.loggingProvider.get());
    }

    public static Retrofit provideBackupRetrofit(SdkModule module, ZalririxSdkParameters parameters, UserAgentInterceptor userAgentInterceptor) {
        return Preconditions.checkNotNullFromProvides(module.stsRetrofit(parameters, userAgentInterceptor));
    }
}
