/*
 * Supplies a DatatransPaymentFactory from RestServiceModule without inputs, so one shared instance
 * of this supplier serves every caller of create.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.payment2.DatatransPaymentFactory;

public final class RestServiceModule_ProvideDataTransFactory implements Provider {
  public static RestServiceModule_ProvideDataTransFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DatatransPaymentFactory provideDataTrans() {
    // The only null check on this path; a null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideDataTrans());
  }

  @Override
  public DatatransPaymentFactory get() {
    return provideDataTrans();
  }

  private static final class InstanceHolder {
    /**
     * Built when the holder class is first touched, which the JVM does once.
     */
    private static final RestServiceModule_ProvideDataTransFactory INSTANCE = new RestServiceModule_ProvideDataTransFactory();
  }
}
