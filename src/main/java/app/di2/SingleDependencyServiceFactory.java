/*
 * Produces a HeaderInterceptor from the SdkModule's customHeadersInterceptor method, whose only
 * input is an AuthConfig. get() resolves that AuthConfig through dependencyProvider and hands it
 * to the static provideSingleDependencyService.
 */
package app.di2;

import javax.inject.Provider;

import app.auth2.HeaderInterceptor;
import app.auth3.AuthConfig;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class SingleDependencyServiceFactory implements Provider<HeaderInterceptor> {
  private final SdkModule module;

  private final Provider<AuthConfig> dependencyProvider;

  public SingleDependencyServiceFactory(
      SdkModule module, Provider<AuthConfig> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public HeaderInterceptor get() {
    return provideSingleDependencyService(module, dependencyProvider.get());
  }

  public static SingleDependencyServiceFactory create(
      SdkModule module, Provider<AuthConfig> dependencyProvider) {
    return new SingleDependencyServiceFactory(module, dependencyProvider);
  }

  public static HeaderInterceptor provideSingleDependencyService(
      SdkModule instance, AuthConfig dependency) {
    // checkNotNull throws NullPointerException if customHeadersInterceptor returns null, so the
    // interceptor handed out is never null.
    return Preconditions.checkNotNull(instance.customHeadersInterceptor(dependency));
  }
}
