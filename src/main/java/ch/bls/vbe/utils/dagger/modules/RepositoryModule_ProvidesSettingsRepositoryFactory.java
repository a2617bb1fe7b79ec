/*
 * get() resolves a prefs.ClassTypeStore from its provider on every call and passes it to the
 * static providesSettingsRepository. That method calls RepositoryModule.INSTANCE and throws
 * NullPointerException through Dagger's Preconditions on a null result.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.service.ClassTypeStore;

/**
 * Binds ClassTypeStore through the module's providesSettingsRepository, which takes a
 * prefs.ClassTypeStore.
 */
public final class RepositoryModule_ProvidesSettingsRepositoryFactory implements Provider<ClassTypeStore> {
  /**
   * The qualified name prefs.ClassTypeStore is needed because the simple name ClassTypeStore
   * refers to the imported app.service type.
   */
  private final Provider<prefs.ClassTypeStore> settingsDataSourceProvider;

  public RepositoryModule_ProvidesSettingsRepositoryFactory(
      Provider<prefs.ClassTypeStore> settingsDataSourceProvider) {
    this.settingsDataSourceProvider = settingsDataSourceProvider;
  }

  @Override
  public ClassTypeStore get() {
    // No caching: repeated calls repeat the provider lookup and the module call.
    return providesSettingsRepository(settingsDataSourceProvider.get());
  }

  public static RepositoryModule_ProvidesSettingsRepositoryFactory create(
      Provider<prefs.ClassTypeStore> settingsDataSourceProvider) {
    return new RepositoryModule_ProvidesSettingsRepositoryFactory(settingsDataSourceProvider);
  }

  public static ClassTypeStore providesSettingsRepository(prefs.ClassTypeStore settingsDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesSettingsRepository(settingsDataSource));
  }
}
