/*
 * get() resolves a remote and a local data source provider, in that order, and passes both to the
 * static providesCheckInRepository. That method calls RepositoryModule.INSTANCE and throws
 * NullPointerException through Dagger's Preconditions if the module returns null.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.CheckInService;

import app.checkin.api.CheckInApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import checkin.DrateRioStorage;

/**
 * Provides CheckInService from the remote CheckInApi and the local DrateRioStorage via the module.
 */
public final class RepositoryModule_ProvidesCheckInRepositoryFactory implements Provider<CheckInService> {
  private final Provider<CheckInApi> remoteDataSourceProvider;

  private final Provider<DrateRioStorage> localDataSourceProvider;

  public RepositoryModule_ProvidesCheckInRepositoryFactory(
      Provider<CheckInApi> remoteDataSourceProvider,
      Provider<DrateRioStorage> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public CheckInService get() {
    // Java evaluates arguments left to right, so the CheckInApi provider is asked before the
    // DrateRioStorage provider. Both are asked again on every call.
    return providesCheckInRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static RepositoryModule_ProvidesCheckInRepositoryFactory create(
      Provider<CheckInApi> remoteDataSourceProvider,
      Provider<DrateRioStorage> localDataSourceProvider) {
    // Parameter order must match the constructor: remote provider first, local provider second.
    return new RepositoryModule_ProvidesCheckInRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }

  public static CheckInService providesCheckInRepository(CheckInApi remoteDataSource,
      DrateRioStorage localDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesCheckInRepository(remoteDataSource, localDataSource));
  }
}
