/*
 * Supplies Dagger with a Retrofit instance: get() pulls an OkHttpClient and a Gson from their
 * providers on each call and passes both to wso2Retrofit, which delegates to the Wso2Module
 * singleton.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.google.gson.Gson;

public final class Wso2Module_Wso2RetrofitFactory implements Provider {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Gson> gsonProvider;

  public Wso2Module_Wso2RetrofitFactory(Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return wso2Retrofit(httpClientProvider.get(), gsonProvider.get());
  }

  public static Wso2Module_Wso2RetrofitFactory create(Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    return new Wso2Module_Wso2RetrofitFactory(httpClientProvider, gsonProvider);
  }

  /**
   * Static entry that bypasses the providers; checkNotNullFromProvides throws NullPointerException
   * if the module yields null, so a caller that gets a return value always gets a Retrofit.
   */
  public static Retrofit wso2Retrofit(OkHttpClient httpClient, Gson gson) {
    return Preconditions.checkNotNullFromProvides(Wso2Module.INSTANCE.wso2Retrofit(httpClient, gson));
  }
}
