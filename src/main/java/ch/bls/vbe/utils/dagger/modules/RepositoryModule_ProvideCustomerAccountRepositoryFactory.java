/*
 * Produces CustomerAccountService2 from a remote CustomerAccountApi and a
 * LocalCustomerAccountDataSource. The constructor stores both providers. get() resolves the remote
 * one first, then the local one, and passes them in that order to
 * provideCustomerAccountRepository. That method delegates to RepositoryModule.INSTANCE and turns a
 * null module result into a NullPointerException.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.customeraccount.api.CustomerAccountApi;

import app.service.CustomerAccountService2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.customeraccount.local.LocalCustomerAccountDataSource;

public final class RepositoryModule_ProvideCustomerAccountRepositoryFactory implements Provider<CustomerAccountService2> {
  private final Provider<CustomerAccountApi> remoteDataSourceProvider;

  /**
   * Despite its profile name, this holds the LocalCustomerAccountDataSource provider. It feeds the
   * second module argument.
   */
  private final Provider<LocalCustomerAccountDataSource> localProfileDataSourceProvider;

  public RepositoryModule_ProvideCustomerAccountRepositoryFactory(
      Provider<CustomerAccountApi> remoteDataSourceProvider,
      Provider<LocalCustomerAccountDataSource> localProfileDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localProfileDataSourceProvider = localProfileDataSourceProvider;
  }

  @Override
  public CustomerAccountService2 get() {
    // No caching: a second get() asks both providers again and calls the module again.
    return provideCustomerAccountRepository(remoteDataSourceProvider.get(), localProfileDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideCustomerAccountRepositoryFactory create(
      Provider<CustomerAccountApi> remoteDataSourceProvider,
      Provider<LocalCustomerAccountDataSource> localProfileDataSourceProvider) {
    // Argument order must match the constructor: remote API provider first, local source provider
    // second.
    return new RepositoryModule_ProvideCustomerAccountRepositoryFactory(remoteDataSourceProvider, localProfileDataSourceProvider);
  }

  public static CustomerAccountService2 provideCustomerAccountRepository(
      CustomerAccountApi remoteDataSource, LocalCustomerAccountDataSource localProfileDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideCustomerAccountRepository(remoteDataSource, localProfileDataSource));
  }
}
