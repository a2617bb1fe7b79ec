/*
 * Builds a TokenService by passing a remote and a local token data source to
 * RepositoryModule.INSTANCE. get() pulls both inputs from their providers and hands them to the
 * static provideApiTokenRepository. That method runs the module's provider method and throws
 * NullPointerException through Dagger's Preconditions if the module returns null.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.TokenService;

import app.apitoken.api.RemoteApiTokenDataSource;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import apitoken.LocalApiTokenDataSource;

public final class RepositoryModule_ProvideApiTokenRepositoryFactory implements Provider<TokenService> {
  private final Provider<RemoteApiTokenDataSource> remoteDataSourceProvider;

  private final Provider<LocalApiTokenDataSource> localDataSourceProvider;

  public RepositoryModule_ProvideApiTokenRepositoryFactory(
      Provider<RemoteApiTokenDataSource> remoteDataSourceProvider,
      Provider<LocalApiTokenDataSource> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public TokenService get() {
    // Java evaluates arguments left to right, so the remote provider is asked before the local
    // one. Nothing here caches the result, so every get() repeats both lookups and the module
    // call.
    return provideApiTokenRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideApiTokenRepositoryFactory create(
      Provider<RemoteApiTokenDataSource> remoteDataSourceProvider,
      Provider<LocalApiTokenDataSource> localDataSourceProvider) {
    return new RepositoryModule_ProvideApiTokenRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }

  /**
   * Static so callers that already hold both data sources can skip the providers; the null check
   * still applies.
   */
  public static TokenService provideApiTokenRepository(RemoteApiTokenDataSource remoteDataSource,
      LocalApiTokenDataSource localDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideApiTokenRepository(remoteDataSource, localDataSource));
  }
}
