/*
 * Turns a ContactSender into the ContactService2 binding through
 * RepositoryModule.INSTANCE.provideContactRepository. A null result is rejected by Dagger's
 * Preconditions with a NullPointerException.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.contact.ContactSender;

import app.service.ContactService2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideContactRepositoryFactory implements Provider<ContactService2> {
  private final Provider<ContactSender> contactDataSourceProvider;

  public RepositoryModule_ProvideContactRepositoryFactory(
      Provider<ContactSender> contactDataSourceProvider) {
    this.contactDataSourceProvider = contactDataSourceProvider;
  }

  @Override
  public ContactService2 get() {
    // Every call fetches a value from contactDataSourceProvider and calls the module again. The
    // factory keeps no result between calls.
    return provideContactRepository(contactDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideContactRepositoryFactory create(
      Provider<ContactSender> contactDataSourceProvider) {
    return new RepositoryModule_ProvideContactRepositoryFactory(contactDataSourceProvider);
  }

  /**
   * Usable without a factory instance when a ContactSender is already at hand.
   */
  public static ContactService2 provideContactRepository(ContactSender contactDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideContactRepository(contactDataSource));
  }
}
