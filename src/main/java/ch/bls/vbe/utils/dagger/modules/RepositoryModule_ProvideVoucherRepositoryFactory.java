/*
 * Wraps a VoucherDataSource as the VoucherService2 binding via
 * RepositoryModule.INSTANCE.provideVoucherRepository. get() resolves the data source per call and
 * delegates to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.VoucherService2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.voucher.repository.VoucherDataSource;

public final class RepositoryModule_ProvideVoucherRepositoryFactory implements Provider<VoucherService2> {
  private final Provider<VoucherDataSource> dataSourceProvider;

  public RepositoryModule_ProvideVoucherRepositoryFactory(
      Provider<VoucherDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VoucherService2 get() {
    // No result is kept between calls.
    return provideVoucherRepository(dataSourceProvider.get());
  }

  public static RepositoryModule_ProvideVoucherRepositoryFactory create(
      Provider<VoucherDataSource> dataSourceProvider) {
    return new RepositoryModule_ProvideVoucherRepositoryFactory(dataSourceProvider);
  }

  public static VoucherService2 provideVoucherRepository(VoucherDataSource dataSource) {
    // A null module result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideVoucherRepository(dataSource));
  }
}
