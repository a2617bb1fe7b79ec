/*
 * Makes a ContactSender available for injection. get() fetches a ContactSenderImpl from its
 * provider and passes it to DataSourceModule.INSTANCE.provideContactDataSource, whose result is
 * returned as a ContactSender, so callers depend only on the interface type.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import app.contact.ContactSender;
import app.contact.ContactSenderImpl;

import javax.inject.Provider;

public final class DataSourceModule_ProvideContactDataSourceFactory implements Provider<ContactSender> {
  private final Provider<ContactSenderImpl> contactDataSourceImplProvider;

  public DataSourceModule_ProvideContactDataSourceFactory(
      Provider<ContactSenderImpl> contactDataSourceImplProvider) {
    this.contactDataSourceImplProvider = contactDataSourceImplProvider;
  }

  @Override
  public ContactSender get() {
    return provideContactDataSource(contactDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideContactDataSourceFactory create(
      Provider<ContactSenderImpl> contactDataSourceImplProvider) {
    // The factory keeps the provider unresolved; a ContactSenderImpl is only obtained when get()
    // runs.
    return new DataSourceModule_ProvideContactDataSourceFactory(contactDataSourceImplProvider);
  }

  public static ContactSender provideContactDataSource(
      ContactSenderImpl contactDataSourceImpl) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException rather
    // than handing null to the caller.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideContactDataSource(contactDataSourceImpl));
  }
}
