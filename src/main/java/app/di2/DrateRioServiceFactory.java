/*
 * Wires a DrateRioService, a type from the com.zalririx.sdk.api.services package, through
 * SdkModule.drateRioService. The class keeps no instance between calls: each get() pulls from all
 * four providers and passes the results to the static drateRioService. That method's null check
 * turns a null module result into a NullPointerException. Code that already has the four objects
 * can call the static method without building the factory.
 */
package app.di2;

import android.content.Context;
import draterio.DrateRioTicker;
import draterio.TrackingPort;
import com.zalririx.sdk.api.services.draterio.DrateRioService;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

/**
 * Supplies the DrateRioService from a Context, Retrofit, TrackingPort and DrateRioTicker, resolved in
 * that order on every get().
 */
public final class DrateRioServiceFactory implements Provider<DrateRioService> {
  private final SdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Supplies the TrackingPort, which is the module's third argument.
   */
  private final Provider<TrackingPort> clientProvider;

  /**
   * Supplies the DrateRioTicker, which is the module's last argument.
   */
  private final Provider<DrateRioTicker> tokenProvider;

  public DrateRioServiceFactory(SdkModule module, Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider, Provider<TrackingPort> clientProvider,
      Provider<DrateRioTicker> tokenProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.retrofitProvider = retrofitProvider;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public DrateRioService get() {
    // clientProvider holds the TrackingPort and tokenProvider holds the DrateRioTicker. Keep that
    // pairing when reordering fields or parameters.
    return drateRioService(module, contextProvider.get(), retrofitProvider.get(), clientProvider.get(), tokenProvider.get());
  }

  public static DrateRioServiceFactory create(SdkModule module, Provider<Context> contextProvider,
      Provider<Retrofit> retrofitProvider, Provider<TrackingPort> clientProvider,
      Provider<DrateRioTicker> tokenProvider) {
    // Does the same as the constructor and follows the create pattern of the other factories in
    // this package.
    return new DrateRioServiceFactory(module, contextProvider, retrofitProvider, clientProvider, tokenProvider);
  }

  public static DrateRioService drateRioService(SdkModule instance, Context context, Retrofit retrofit,
      TrackingPort client, DrateRioTicker token) {
    // The module's arguments follow this parameter order, so a change to the signature of
    // SdkModule.drateRioService must be mirrored here and in get().
    return Preconditions.checkNotNull(instance.drateRioService(context, retrofit, client, token));
  }
}
