package app.di2;

import api.TransactionApi;
import app.common.ClassNameFormatter;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

/**
 * Only a static helper with no instance and no Provider, so callers must pass the Retrofit
 * themselves.
 */
public final class ApiStubFactory {
    public static TransactionApi provideApiStub(SdkModule module, Retrofit retrofit) {
        return ClassNameFormatter.d(module.transactionHttpAdapter(retrofit));
    }
}
