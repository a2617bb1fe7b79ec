package ch.bls.vbe.utils.dagger.modules;

import ei.d_2;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ug.e_2;

/**
 * Combines a client, a URL and an e_2 value into a Retrofit instance. Each part is fetched anew on
 * every get().
 */
public final class ZalririxModule_ZalririxRetrofitFactory implements Provider<Retrofit> {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<String> urlProvider;

  private final Provider<e_2> gsonProvider;

  public ZalririxModule_ZalririxRetrofitFactory(Provider<OkHttpClient> httpClientProvider,
      Provider<String> urlProvider, Provider<e_2> gsonProvider) {
    this.httpClientProvider = httpClientProvider;
    this.urlProvider = urlProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates these arguments left to right, so the client is requested before the URL and
    // the third value.
    return zalririxRetrofit(httpClientProvider.get(), urlProvider.get(), gsonProvider.get());
  }

  public static ZalririxModule_ZalririxRetrofitFactory create(Provider<OkHttpClient> httpClientProvider,
      Provider<String> urlProvider, Provider<e_2> gsonProvider) {
    return new ZalririxModule_ZalririxRetrofitFactory(httpClientProvider, urlProvider, gsonProvider);
  }

  public static Retrofit zalririxRetrofit(OkHttpClient httpClient, String url, e_2 gson) {
    return d_2.d(ZalririxModule.INSTANCE.zalririxRetrofit(httpClient, url, gson));
  }
}
