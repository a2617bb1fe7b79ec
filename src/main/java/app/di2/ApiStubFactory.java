/*
 * Static helper that builds a TransactionApi from a Retrofit through
 * SdkModule.transactionHttpAdapter and throws NullPointerException on a null result.
 */
package app.di2;

import api.TransactionApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class ApiStubFactory {
    public static TransactionApi provideApiStub(SdkModule module, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(module.transactionHttpAdapter(retrofit));
    }
}
