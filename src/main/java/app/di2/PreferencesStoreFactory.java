/*
 * Builds the ClientOptionsListener through SdkModule.clientOptionsListener from five inputs: a
 * LogSink, a PositionMonitor, a ServerClock, an Android Context and SharedPreferences. get() pulls
 * each provider once per call, in that order, and forwards the results to the static
 * clientOptionsListener. That method rejects a null module result with NullPointerException. No
 * instance is kept, so whether listeners share state is decided by the injected providers and the
 * module.
 */
package app.di2;

import android.content.Context;
import android.content.SharedPreferences;
import app.logging.LogSink;
import app.user.ClientOptionsListener;
import clock.ServerClock;
import javax.inject.Provider;
import position.PositionMonitor;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class PreferencesStoreFactory implements Provider<ClientOptionsListener> {
  private final SdkModule module;

  private final Provider<LogSink> dependencyProvider;

  /**
   * Supplies the PositionMonitor, which is passed as the client argument.
   */
  private final Provider<PositionMonitor> clientProvider;

  /**
   * Supplies the ServerClock, which is passed as the token argument.
   */
  private final Provider<ServerClock> tokenProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the SharedPreferences, which is the module's last argument.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public PreferencesStoreFactory(SdkModule module, Provider<LogSink> dependencyProvider,
      Provider<PositionMonitor> clientProvider, Provider<ServerClock> tokenProvider,
      Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
    this.clientProvider = clientProvider;
    this.tokenProvider = tokenProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ClientOptionsListener get() {
    // The argument order here and in the static method must match the parameter list of
    // SdkModule.clientOptionsListener.
    return clientOptionsListener(module, dependencyProvider.get(), clientProvider.get(), tokenProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  public static PreferencesStoreFactory create(SdkModule module,
      Provider<LogSink> dependencyProvider, Provider<PositionMonitor> clientProvider,
      Provider<ServerClock> tokenProvider, Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new PreferencesStoreFactory(module, dependencyProvider, clientProvider, tokenProvider, contextProvider, preferencesProvider);
  }

  public static ClientOptionsListener clientOptionsListener(SdkModule instance,
      LogSink dependency, PositionMonitor client, ServerClock token, Context context,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.clientOptionsListener(dependency, client, token, context, preferences));
  }
}
