/*
 * Supplies a TaskExecutor from the SdkModule's backgroundTaskExecutor method, which takes no
 * dependencies. Both get() and the static provideStandaloneService call it and throw
 * NullPointerException on a null result.
 */
package app.di2;

import javax.inject.Provider;

import app.auth.TaskExecutor;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class StandaloneServiceFactory implements Provider<TaskExecutor> {
  private final SdkModule module;

  public StandaloneServiceFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public TaskExecutor get() {
    return provideStandaloneService(module);
  }

  public static StandaloneServiceFactory create(SdkModule module) {
    return new StandaloneServiceFactory(module);
  }

  public static TaskExecutor provideStandaloneService(SdkModule instance) {
    return Preconditions.checkNotNull(instance.backgroundTaskExecutor());
  }
}
