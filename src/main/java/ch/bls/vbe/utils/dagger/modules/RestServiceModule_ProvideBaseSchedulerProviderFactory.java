/*
 * Supplies a SchedulerProvider from RestServiceModule; because it has no dependencies, one
 * instance of it is shared through create.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.rx.schedulers.SchedulerProvider;

public final class RestServiceModule_ProvideBaseSchedulerProviderFactory implements Provider {
  public static RestServiceModule_ProvideBaseSchedulerProviderFactory create() {
    // Returns the same shared object on every call.
    return InstanceHolder.INSTANCE;
  }

  public static SchedulerProvider provideBaseSchedulerProvider() {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideBaseSchedulerProvider());
  }

  @Override
  public SchedulerProvider get() {
    return provideBaseSchedulerProvider();
  }

  /**
   * The JVM initializes this nested class once, on first access from create, so the shared
   * instance is built lazily without explicit locking.
   */
  private static final class InstanceHolder {
    private static final RestServiceModule_ProvideBaseSchedulerProviderFactory INSTANCE = new RestServiceModule_ProvideBaseSchedulerProviderFactory();
  }
}
