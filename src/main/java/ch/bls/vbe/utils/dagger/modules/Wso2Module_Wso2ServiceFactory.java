/*
 * Supplies Dagger with a Wso2Service: get() takes a Retrofit from retrofitProvider on each call
 * and hands it to wso2Service, which delegates to the Wso2Module singleton.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.apigateway.Wso2Service;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class Wso2Module_Wso2ServiceFactory implements Provider {
  private final Provider<Retrofit> retrofitProvider;

  public Wso2Module_Wso2ServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Wso2Service get() {
    return wso2Service(retrofitProvider.get());
  }

  public static Wso2Module_Wso2ServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new Wso2Module_Wso2ServiceFactory(retrofitProvider);
  }

  /**
   * A null from the module raises NullPointerException through checkNotNullFromProvides instead of
   * reaching the caller.
   */
  public static Wso2Service wso2Service(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(Wso2Module.INSTANCE.wso2Service(retrofit));
  }
}
