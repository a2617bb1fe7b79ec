package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import repository.ClassTypeStore;

import settings.SettingsDataSource;

/**
 * Binds ClassTypeStore through the module's providesSettingsRepository, which takes a
 * SettingsDataSource.
 */
public final class RepositoryModule_ProvidesSettingsRepositoryFactory implements Provider<ClassTypeStore> {
  private final Provider<SettingsDataSource> settingsDataSourceProvider;

  public RepositoryModule_ProvidesSettingsRepositoryFactory(
      Provider<SettingsDataSource> settingsDataSourceProvider) {
    this.settingsDataSourceProvider = settingsDataSourceProvider;
  }

  @Override
  public ClassTypeStore get() {
    // There is no caching here: the data source provider is resolved on each call.
    return providesSettingsRepository(settingsDataSourceProvider.get());
  }

  public static RepositoryModule_ProvidesSettingsRepositoryFactory create(
      Provider<SettingsDataSource> settingsDataSourceProvider) {
    return new RepositoryModule_ProvidesSettingsRepositoryFactory(settingsDataSourceProvider);
  }

  public static ClassTypeStore providesSettingsRepository(SettingsDataSource settingsDataSource) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesSettingsRepository(settingsDataSource));
  }
}
