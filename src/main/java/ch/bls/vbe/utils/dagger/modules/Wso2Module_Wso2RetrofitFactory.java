package ch.bls.vbe.utils.dagger.modules;

import ei.d_2;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ug.e_2;

/**
 * Supplies the Retrofit that Wso2Module builds from an OkHttpClient and the value from
 * gsonProvider.
 */
public final class Wso2Module_Wso2RetrofitFactory implements Provider {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<e_2> gsonProvider;

  public Wso2Module_Wso2RetrofitFactory(Provider<OkHttpClient> httpClientProvider,
      Provider<e_2> gsonProvider) {
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so httpClientProvider is asked before gsonProvider
    // on every call.
    return wso2Retrofit(httpClientProvider.get(), gsonProvider.get());
  }

  public static Wso2Module_Wso2RetrofitFactory create(Provider<OkHttpClient> httpClientProvider,
      Provider<e_2> gsonProvider) {
    return new Wso2Module_Wso2RetrofitFactory(httpClientProvider, gsonProvider);
  }

  public static Retrofit wso2Retrofit(OkHttpClient httpClient, e_2 gson) {
    return d_2.d(Wso2Module.INSTANCE.wso2Retrofit(httpClient, gson));
  }
}
