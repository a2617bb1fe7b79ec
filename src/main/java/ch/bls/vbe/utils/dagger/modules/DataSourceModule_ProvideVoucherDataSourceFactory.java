/*
 * Wraps a VoucherRemoteDataSource provider to supply the VoucherDataSource binding. On get() it
 * takes an instance from that provider and routes it through
 * DataSourceModule.INSTANCE.provideVoucherDataSource. The result is returned only if it is
 * non-null.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.voucher.repository.VoucherDataSource;
import app.voucher.repository.VoucherRemoteDataSource;

public final class DataSourceModule_ProvideVoucherDataSourceFactory implements Provider<VoucherDataSource> {
  /**
   * Held for the factory's lifetime and queried lazily, once per get().
   */
  private final Provider<VoucherRemoteDataSource> voucherDataSourceImplProvider;

  public DataSourceModule_ProvideVoucherDataSourceFactory(
      Provider<VoucherRemoteDataSource> voucherDataSourceImplProvider) {
    this.voucherDataSourceImplProvider = voucherDataSourceImplProvider;
  }

  @Override
  public VoucherDataSource get() {
    return provideVoucherDataSource(voucherDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideVoucherDataSourceFactory create(
      Provider<VoucherRemoteDataSource> voucherDataSourceImplProvider) {
    return new DataSourceModule_ProvideVoucherDataSourceFactory(voucherDataSourceImplProvider);
  }

  public static VoucherDataSource provideVoucherDataSource(
      VoucherRemoteDataSource dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideVoucherDataSource(dataSourceImpl));
  }
}
