/*
 * Exposes a NotificationIdStore as the StringHistoryStore binding by passing it to
 * RepositoryModule.INSTANCE.provideDismissedInfoMessageRepository. get() resolves the one upstream
 * provider per call and returns the module's result.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.StringHistoryStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import notify.storage.NotificationIdStore;

public final class RepositoryModule_ProvideDismissedInfoMessageRepositoryFactory implements Provider<StringHistoryStore> {
  private final Provider<NotificationIdStore> dataSourceProvider;

  public RepositoryModule_ProvideDismissedInfoMessageRepositoryFactory(
      Provider<NotificationIdStore> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public StringHistoryStore get() {
    // Every call resolves dataSourceProvider anew. Whether the same store comes back depends on
    // that provider, not on this factory.
    return provideDismissedInfoMessageRepository(dataSourceProvider.get());
  }

  public static RepositoryModule_ProvideDismissedInfoMessageRepositoryFactory create(
      Provider<NotificationIdStore> dataSourceProvider) {
    return new RepositoryModule_ProvideDismissedInfoMessageRepositoryFactory(dataSourceProvider);
  }

  public static StringHistoryStore provideDismissedInfoMessageRepository(
      NotificationIdStore dataSource) {
    // Throws NullPointerException through Dagger's Preconditions if the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDismissedInfoMessageRepository(dataSource));
  }
}
