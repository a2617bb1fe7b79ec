/*
 * Supplies CustomerAccountApi by wrapping a provider of CustomerAccountApiImpl. get() pulls an
 * implementation from that provider and passes it through the static helper. The helper asks
 * DataSourceModule.INSTANCE for the bound value and rejects null. Nothing is cached here, so each
 * get() repeats both steps.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import app.customeraccount.api.CustomerAccountApi;
import app.customeraccount.api.CustomerAccountApiImpl;

import javax.inject.Provider;

public final class DataSourceModule_ProvideRemoteCustomerAccountDataSourceFactory implements Provider<CustomerAccountApi> {
  private final Provider<CustomerAccountApiImpl> remoteCustomerDataSourceImplProvider;

  public DataSourceModule_ProvideRemoteCustomerAccountDataSourceFactory(
      Provider<CustomerAccountApiImpl> remoteCustomerDataSourceImplProvider) {
    this.remoteCustomerDataSourceImplProvider = remoteCustomerDataSourceImplProvider;
  }

  @Override
  public CustomerAccountApi get() {
    return provideRemoteCustomerAccountDataSource(remoteCustomerDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideRemoteCustomerAccountDataSourceFactory create(
      Provider<CustomerAccountApiImpl> remoteCustomerDataSourceImplProvider) {
    return new DataSourceModule_ProvideRemoteCustomerAccountDataSourceFactory(remoteCustomerDataSourceImplProvider);
  }

  public static CustomerAccountApi provideRemoteCustomerAccountDataSource(
      CustomerAccountApiImpl dataSourceImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // rather than handing null to the injection site.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideRemoteCustomerAccountDataSource(dataSourceImpl));
  }
}
