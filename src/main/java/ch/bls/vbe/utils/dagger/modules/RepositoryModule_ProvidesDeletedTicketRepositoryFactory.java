/*
 * Exposes a DeletedTicketStore as the StringListStore binding through
 * RepositoryModule.INSTANCE.providesDeletedTicketRepository. get() pulls the store from its
 * provider on every call and hands it to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.StringListStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.ticketstore.DeletedTicketStore;

public final class RepositoryModule_ProvidesDeletedTicketRepositoryFactory implements Provider<StringListStore> {
  private final Provider<DeletedTicketStore> deletedTicketDataSourceProvider;

  public RepositoryModule_ProvidesDeletedTicketRepositoryFactory(
      Provider<DeletedTicketStore> deletedTicketDataSourceProvider) {
    this.deletedTicketDataSourceProvider = deletedTicketDataSourceProvider;
  }

  @Override
  public StringListStore get() {
    // Nothing is cached here; repeated calls repeat the lookup and the module call.
    return providesDeletedTicketRepository(deletedTicketDataSourceProvider.get());
  }

  public static RepositoryModule_ProvidesDeletedTicketRepositoryFactory create(
      Provider<DeletedTicketStore> deletedTicketDataSourceProvider) {
    return new RepositoryModule_ProvidesDeletedTicketRepositoryFactory(deletedTicketDataSourceProvider);
  }

  public static StringListStore providesDeletedTicketRepository(
      DeletedTicketStore deletedTicketDataSource) {
    // Throws NullPointerException through Dagger's Preconditions if the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesDeletedTicketRepository(deletedTicketDataSource));
  }
}
