/*
 * Wraps an InfoMessageRepository as the InfoMessageService2 binding through
 * RepositoryModule.INSTANCE.provideInfoMessageRepository. get() resolves the single provider on
 * every call and delegates to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.infomessage.InfoMessageRepository;

import app.service.InfoMessageService2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideInfoMessageRepositoryFactory implements Provider<InfoMessageService2> {
  private final Provider<InfoMessageRepository> dataSourceProvider;

  public RepositoryModule_ProvideInfoMessageRepositoryFactory(
      Provider<InfoMessageRepository> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public InfoMessageService2 get() {
    // This factory holds no cache; every call repeats the provider lookup and the module call.
    return provideInfoMessageRepository(dataSourceProvider.get());
  }

  public static RepositoryModule_ProvideInfoMessageRepositoryFactory create(
      Provider<InfoMessageRepository> dataSourceProvider) {
    return new RepositoryModule_ProvideInfoMessageRepositoryFactory(dataSourceProvider);
  }

  public static InfoMessageService2 provideInfoMessageRepository(InfoMessageRepository dataSource) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideInfoMessageRepository(dataSource));
  }
}
