/*
 * Supplies an ExceptionFactory for injection: get() reads a Context from the injected provider and
 * passes it to ApplicationModule.INSTANCE.provideExceptionFactory, whose result is returned.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import exception.ExceptionFactory;

public final class ApplicationModule_ProvideExceptionFactoryFactory implements Provider<ExceptionFactory> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideExceptionFactoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExceptionFactory get() {
    // The Context is fetched on every call, and this class holds no ExceptionFactory of its own.
    return provideExceptionFactory(contextProvider.get());
  }

  public static ApplicationModule_ProvideExceptionFactoryFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideExceptionFactoryFactory(contextProvider);
  }

  public static ExceptionFactory provideExceptionFactory(Context context) {
    // A null result from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideExceptionFactory(context));
  }
}
