/*
 * Exposes a VersionCheckRepository as the VersionService binding through
 * RepositoryModule.INSTANCE.provideVersionCheckRepository. get() resolves the single provider and
 * hands the repository to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.VersionService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.versioncheck.VersionCheckRepository;

public final class RepositoryModule_ProvideVersionCheckRepositoryFactory implements Provider<VersionService> {
  private final Provider<VersionCheckRepository> versionCheckDataSourceProvider;

  public RepositoryModule_ProvideVersionCheckRepositoryFactory(
      Provider<VersionCheckRepository> versionCheckDataSourceProvider) {
    this.versionCheckDataSourceProvider = versionCheckDataSourceProvider;
  }

  @Override
  public VersionService get() {
    // Every call repeats the provider lookup and the module call; this factory stores nothing.
    return provideVersionCheckRepository(versionCheckDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideVersionCheckRepositoryFactory create(
      Provider<VersionCheckRepository> versionCheckDataSourceProvider) {
    return new RepositoryModule_ProvideVersionCheckRepositoryFactory(versionCheckDataSourceProvider);
  }

  public static VersionService provideVersionCheckRepository(
      VersionCheckRepository versionCheckDataSource) {
    // Dagger's Preconditions throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideVersionCheckRepository(versionCheckDataSource));
  }
}
