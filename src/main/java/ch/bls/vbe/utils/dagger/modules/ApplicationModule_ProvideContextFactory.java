/*
 * Supplies the Context for injection by passing the Context from the injected provider through
 * ApplicationModule.INSTANCE.provideContext; get() repeats that call each time it is invoked.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideContextFactory implements Provider<Context> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Context get() {
    return provideContext(contextProvider.get());
  }

  public static ApplicationModule_ProvideContextFactory create(
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideContextFactory(contextProvider);
  }

  public static Context provideContext(Context context) {
    // Fails with a NullPointerException when the module returns null instead of passing null on.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideContext(context));
  }
}
