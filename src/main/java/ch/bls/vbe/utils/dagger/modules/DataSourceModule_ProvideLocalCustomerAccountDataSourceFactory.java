/*
 * Makes a LocalCustomerAccountDataSource available for injection. get() obtains a
 * LocalCustomerAccountDataSourceImpl from the injected provider and passes it to
 * DataSourceModule.INSTANCE.provideLocalCustomerAccountDataSource, returning the result as the
 * LocalCustomerAccountDataSource type, so consumers only see the interface.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.customeraccount.local.LocalCustomerAccountDataSource;
import app.customeraccount.local.LocalCustomerAccountDataSourceImpl;

public final class DataSourceModule_ProvideLocalCustomerAccountDataSourceFactory implements Provider<LocalCustomerAccountDataSource> {
  private final Provider<LocalCustomerAccountDataSourceImpl> localCustomerAccountDataSourceImplProvider;

  public DataSourceModule_ProvideLocalCustomerAccountDataSourceFactory(
      Provider<LocalCustomerAccountDataSourceImpl> localCustomerAccountDataSourceImplProvider) {
    this.localCustomerAccountDataSourceImplProvider = localCustomerAccountDataSourceImplProvider;
  }

  @Override
  public LocalCustomerAccountDataSource get() {
    // Resolves the implementation anew on each call, so reuse of one data source depends entirely
    // on how the provider is scoped.
    return provideLocalCustomerAccountDataSource(localCustomerAccountDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideLocalCustomerAccountDataSourceFactory create(
      Provider<LocalCustomerAccountDataSourceImpl> localCustomerAccountDataSourceImplProvider) {
    // create only stores the provider; no implementation is built until get() is called.
    return new DataSourceModule_ProvideLocalCustomerAccountDataSourceFactory(localCustomerAccountDataSourceImplProvider);
  }

  public static LocalCustomerAccountDataSource provideLocalCustomerAccountDataSource(
      LocalCustomerAccountDataSourceImpl localCustomerAccountDataSourceImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideLocalCustomerAccountDataSource(localCustomerAccountDataSourceImpl));
  }
}
