/*
 * Builds a NavigationStateRepository from an Android Context through
 * RepositoryModule.INSTANCE.providesNavigationStateRepository. get() resolves the context provider
 * on every call and passes the Context to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import app.prefs.NavigationStateRepository;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesNavigationStateRepositoryFactory implements Provider<NavigationStateRepository> {
  private final Provider<Context> appContextProvider;

  public RepositoryModule_ProvidesNavigationStateRepositoryFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public NavigationStateRepository get() {
    // Which Context arrives depends on appContextProvider; this factory does not store it or the
    // result.
    return providesNavigationStateRepository(appContextProvider.get());
  }

  public static RepositoryModule_ProvidesNavigationStateRepositoryFactory create(
      Provider<Context> appContextProvider) {
    return new RepositoryModule_ProvidesNavigationStateRepositoryFactory(appContextProvider);
  }

  public static NavigationStateRepository providesNavigationStateRepository(Context appContext) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesNavigationStateRepository(appContext));
  }
}
