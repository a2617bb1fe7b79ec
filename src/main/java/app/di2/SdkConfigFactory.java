/*
 * Holds only a static helper that turns a given Retrofit into a JourneyApi through
 * module.journeyHttpAdapter, rejecting a null result.
 */
package app.di2;

import api.JourneyApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class SdkConfigFactory {
  public static JourneyApi provideSdkConfig(SdkModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.journeyHttpAdapter(retrofit));
  }
}
