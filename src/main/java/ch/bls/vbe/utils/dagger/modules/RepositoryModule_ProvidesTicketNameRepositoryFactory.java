/*
 * Supplies a TicketMetadataStore built by RepositoryModule from a TicketNameStore. get pulls the
 * store from its provider on each call and routes it through the static method, which fails fast
 * on null.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.TicketMetadataStore;

import app.tickets2.TicketNameStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesTicketNameRepositoryFactory implements Provider {
  /**
   * Holds the only input; the store is fetched lazily inside get, never at construction.
   */
  private final Provider<TicketNameStore> customTicketNameDataSourceProvider;

  public RepositoryModule_ProvidesTicketNameRepositoryFactory(
      Provider<TicketNameStore> customTicketNameDataSourceProvider) {
    this.customTicketNameDataSourceProvider = customTicketNameDataSourceProvider;
  }

  public static RepositoryModule_ProvidesTicketNameRepositoryFactory create(
      Provider<TicketNameStore> customTicketNameDataSourceProvider) {
    return new RepositoryModule_ProvidesTicketNameRepositoryFactory(
        customTicketNameDataSourceProvider);
  }

  public static TicketMetadataStore providesTicketNameRepository(TicketNameStore dataSource) {
    // Also callable directly with an existing store, bypassing the provider; a null module result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesTicketNameRepository(dataSource));
  }

  @Override
  public TicketMetadataStore get() {
    return providesTicketNameRepository(customTicketNameDataSourceProvider.get());
  }
}
