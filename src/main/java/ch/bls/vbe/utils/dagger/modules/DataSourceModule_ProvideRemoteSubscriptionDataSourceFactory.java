/*
 * Exposes a RemoteSubscriptionSource as SubscriptionSource for injection. create() and the
 * constructor only store the provider, and nothing is fetched until get(). get() asks the provider
 * for an instance and hands it to the module method through the static helper. It fails with a
 * NullPointerException if the module returns null.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.subscription2.SubscriptionSource;
import app.subscription2.RemoteSubscriptionSource;

public final class DataSourceModule_ProvideRemoteSubscriptionDataSourceFactory implements Provider<SubscriptionSource> {
  private final Provider<RemoteSubscriptionSource> remoteSubscriptionDataSourceImplProvider;

  public DataSourceModule_ProvideRemoteSubscriptionDataSourceFactory(
      Provider<RemoteSubscriptionSource> remoteSubscriptionDataSourceImplProvider) {
    this.remoteSubscriptionDataSourceImplProvider = remoteSubscriptionDataSourceImplProvider;
  }

  @Override
  public SubscriptionSource get() {
    // The provider is read here rather than in the constructor, so the subscription source is not
    // built until the first request.
    return provideRemoteSubscriptionDataSource(remoteSubscriptionDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideRemoteSubscriptionDataSourceFactory create(
      Provider<RemoteSubscriptionSource> remoteSubscriptionDataSourceImplProvider) {
    return new DataSourceModule_ProvideRemoteSubscriptionDataSourceFactory(remoteSubscriptionDataSourceImplProvider);
  }

  public static SubscriptionSource provideRemoteSubscriptionDataSource(
      RemoteSubscriptionSource dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideRemoteSubscriptionDataSource(dataSourceImpl));
  }
}
