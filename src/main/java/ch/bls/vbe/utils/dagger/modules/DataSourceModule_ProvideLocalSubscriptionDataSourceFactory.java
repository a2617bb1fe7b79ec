/*
 * Makes a SubscriptionStorage available for injection. get() resolves a SubscriptionStorageImpl
 * from the injected provider and hands it to
 * DataSourceModule.INSTANCE.provideLocalSubscriptionDataSource, returning that method's result as
 * a SubscriptionStorage, so callers depend only on the interface.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.subscription.storage.SubscriptionStorage;
import app.subscription.storage.SubscriptionStorageImpl;

public final class DataSourceModule_ProvideLocalSubscriptionDataSourceFactory implements Provider<SubscriptionStorage> {
  private final Provider<SubscriptionStorageImpl> localSubscriptionDataSourceImplProvider;

  public DataSourceModule_ProvideLocalSubscriptionDataSourceFactory(
      Provider<SubscriptionStorageImpl> localSubscriptionDataSourceImplProvider) {
    this.localSubscriptionDataSourceImplProvider = localSubscriptionDataSourceImplProvider;
  }

  @Override
  public SubscriptionStorage get() {
    // Each call resolves the implementation again; any sharing of one storage object comes from
    // the provider's scope, not from this class.
    return provideLocalSubscriptionDataSource(localSubscriptionDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideLocalSubscriptionDataSourceFactory create(
      Provider<SubscriptionStorageImpl> localSubscriptionDataSourceImplProvider) {
    return new DataSourceModule_ProvideLocalSubscriptionDataSourceFactory(localSubscriptionDataSourceImplProvider);
  }

  public static SubscriptionStorage provideLocalSubscriptionDataSource(
      SubscriptionStorageImpl localSubscriptionDataSourceImpl) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideLocalSubscriptionDataSource(localSubscriptionDataSourceImpl));
  }
}
