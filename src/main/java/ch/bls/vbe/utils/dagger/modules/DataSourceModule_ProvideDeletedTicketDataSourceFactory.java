/*
 * Makes a DeletedTicketStore available for injection. get() obtains a
 * SharedPrefsDeletedTicketStore from the injected provider and runs it through
 * DataSourceModule.INSTANCE.provideDeletedTicketDataSource, returning the result under the
 * DeletedTicketStore type.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.ticketstore.DeletedTicketStore;
import app.ticketstore.SharedPrefsDeletedTicketStore;

public final class DataSourceModule_ProvideDeletedTicketDataSourceFactory implements Provider<DeletedTicketStore> {
  private final Provider<SharedPrefsDeletedTicketStore> deletedTicketDataSourceImplProvider;

  public DataSourceModule_ProvideDeletedTicketDataSourceFactory(
      Provider<SharedPrefsDeletedTicketStore> deletedTicketDataSourceImplProvider) {
    this.deletedTicketDataSourceImplProvider = deletedTicketDataSourceImplProvider;
  }

  @Override
  public DeletedTicketStore get() {
    // Each call asks the provider again, so whether the same store comes back depends on how that
    // provider is scoped.
    return provideDeletedTicketDataSource(deletedTicketDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideDeletedTicketDataSourceFactory create(
      Provider<SharedPrefsDeletedTicketStore> deletedTicketDataSourceImplProvider) {
    return new DataSourceModule_ProvideDeletedTicketDataSourceFactory(deletedTicketDataSourceImplProvider);
  }

  public static DeletedTicketStore provideDeletedTicketDataSource(
      SharedPrefsDeletedTicketStore deletedTicketDataSourceImpl) {
    // A null from the module method raises a NullPointerException here instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideDeletedTicketDataSource(deletedTicketDataSourceImpl));
  }
}
