/*
 * Makes a NotificationIdStore available for injection. get() obtains a
 * SharedPrefsNotificationStore from the injected provider and passes it to
 * DataSourceModule.INSTANCE.provideDismissedInfoMessageDataSource, returning that method's result
 * as a NotificationIdStore.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import notify.storage.NotificationIdStore;
import notify.storage.SharedPrefsNotificationStore;

public final class DataSourceModule_ProvideDismissedInfoMessageDataSourceFactory implements Provider<NotificationIdStore> {
  private final Provider<SharedPrefsNotificationStore> dismissedNotificationDataSourceImplProvider;

  public DataSourceModule_ProvideDismissedInfoMessageDataSourceFactory(
      Provider<SharedPrefsNotificationStore> dismissedNotificationDataSourceImplProvider) {
    this.dismissedNotificationDataSourceImplProvider = dismissedNotificationDataSourceImplProvider;
  }

  @Override
  public NotificationIdStore get() {
    // The provider is queried on every call, so this factory keeps no store of its own and any
    // reuse comes from the provider's scope.
    return provideDismissedInfoMessageDataSource(dismissedNotificationDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideDismissedInfoMessageDataSourceFactory create(
      Provider<SharedPrefsNotificationStore> dismissedNotificationDataSourceImplProvider) {
    return new DataSourceModule_ProvideDismissedInfoMessageDataSourceFactory(dismissedNotificationDataSourceImplProvider);
  }

  public static NotificationIdStore provideDismissedInfoMessageDataSource(
      SharedPrefsNotificationStore dismissedNotificationDataSourceImpl) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so callers
    // never get null.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideDismissedInfoMessageDataSource(dismissedNotificationDataSourceImpl));
  }
}
