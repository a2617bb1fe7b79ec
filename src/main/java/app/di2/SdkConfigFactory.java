package app.di2;

import api.JourneyApi;
import injection.ClassNameFormatter;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class SdkConfigFactory {
  /**
   * Stateless. The caller decides which Retrofit the JourneyApi runs on.
   */
  public static JourneyApi provideSdkConfig(SdkModule module, Retrofit retrofit) {
    return ClassNameFormatter.checkNotNullFromProvides(module.journeyHttpAdapter(retrofit));
  }
}
