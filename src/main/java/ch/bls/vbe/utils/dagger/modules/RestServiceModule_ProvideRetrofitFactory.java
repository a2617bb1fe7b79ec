/*
 * Combines an OkHttpClient supplier and a Gson supplier into a Retrofit supplier. get resolves
 * both, client first, and the static provideRetrofit asks RestServiceModule to build the Retrofit,
 * throwing on a null result.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.google.gson.Gson;

public final class RestServiceModule_ProvideRetrofitFactory implements Provider {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RestServiceModule_ProvideRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static RestServiceModule_ProvideRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new RestServiceModule_ProvideRetrofitFactory(okHttpClientProvider, gsonProvider);
  }

  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideRetrofit(okHttpClient, gson));
  }

  @Override
  public Retrofit get() {
    // The OkHttpClient is requested before Gson; if the client provider throws, Gson is never
    // fetched.
    return provideRetrofit(okHttpClientProvider.get(), gsonProvider.get());
  }
}
