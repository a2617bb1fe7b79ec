/*
 * get() collects an OkHttpClient, a URL string and a Gson and passes them to
 * ZalririxModule.INSTANCE.zalririxRetrofit through the static helper. The helper throws a
 * NullPointerException if the module returns null.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.google.gson.Gson;

/**
 * Combines a client, a URL and an Gson value into a Retrofit instance. Each part is fetched anew on
 * every get().
 */
public final class ZalririxModule_ZalririxRetrofitFactory implements Provider<Retrofit> {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<String> urlProvider;

  private final Provider<Gson> gsonProvider;

  public ZalririxModule_ZalririxRetrofitFactory(Provider<OkHttpClient> httpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider) {
    this.httpClientProvider = httpClientProvider;
    this.urlProvider = urlProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates these arguments left to right, so the providers are queried in that order. If
    // one throws, the later ones are not called and no Retrofit is built.
    return zalririxRetrofit(httpClientProvider.get(), urlProvider.get(), gsonProvider.get());
  }

  public static ZalririxModule_ZalririxRetrofitFactory create(Provider<OkHttpClient> httpClientProvider,
      Provider<String> urlProvider, Provider<Gson> gsonProvider) {
    return new ZalririxModule_ZalririxRetrofitFactory(httpClientProvider, urlProvider, gsonProvider);
  }

  /**
   * Usable without a factory when the three parts are already at hand; it performs the same module
   * call and null check as get().
   */
  public static Retrofit zalririxRetrofit(OkHttpClient httpClient, String url, Gson gson) {
    return Preconditions.checkNotNullFromProvides(ZalririxModule.INSTANCE.zalririxRetrofit(httpClient, url, gson));
  }
}
