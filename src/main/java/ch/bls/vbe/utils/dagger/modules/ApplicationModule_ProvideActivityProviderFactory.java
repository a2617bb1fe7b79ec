/*
 * Supplies the ActivityProvider for injection: get() takes the VBEApplication from the injected
 * provider and hands it to ApplicationModule.INSTANCE.provideActivityProvider, returning that
 * method's result. The module method runs again on each get().
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.application.VBEApplication;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.repository.ActivityProvider;

public final class ApplicationModule_ProvideActivityProviderFactory implements Provider<ActivityProvider> {
  private final Provider<VBEApplication> vbeApplicationProvider;

  public ApplicationModule_ProvideActivityProviderFactory(
      Provider<VBEApplication> vbeApplicationProvider) {
    this.vbeApplicationProvider = vbeApplicationProvider;
  }

  @Override
  public ActivityProvider get() {
    return provideActivityProvider(vbeApplicationProvider.get());
  }

  public static ApplicationModule_ProvideActivityProviderFactory create(
      Provider<VBEApplication> vbeApplicationProvider) {
    // create only wraps the provider; the VBEApplication is not resolved until get() runs.
    return new ApplicationModule_ProvideActivityProviderFactory(vbeApplicationProvider);
  }

  public static ActivityProvider provideActivityProvider(VBEApplication vbeApplication) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null ActivityProvider never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideActivityProvider(vbeApplication));
  }
}
