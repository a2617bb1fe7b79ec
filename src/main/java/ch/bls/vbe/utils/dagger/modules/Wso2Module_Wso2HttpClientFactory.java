/*
 * Supplies Dagger with the OkHttpClient built by the Wso2Module singleton, failing with
 * NullPointerException if the module returns null.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class Wso2Module_Wso2HttpClientFactory implements Provider {
  @Override
  public OkHttpClient get() {
    return wso2HttpClient();
  }

  public static Wso2Module_Wso2HttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient wso2HttpClient() {
    return Preconditions.checkNotNullFromProvides(Wso2Module.INSTANCE.wso2HttpClient());
  }

  /**
   * The factory has no dependencies, so one lazily created instance is shared by every create()
   * call.
   */
  private static final class InstanceHolder {
    private static final Wso2Module_Wso2HttpClientFactory INSTANCE = new Wso2Module_Wso2HttpClientFactory();
  }
}
