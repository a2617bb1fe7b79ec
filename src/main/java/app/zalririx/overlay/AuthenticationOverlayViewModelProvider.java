package app.zalririx.overlay;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the authentication overlay view model's binary name as its key.
 */
public final class AuthenticationOverlayViewModelProvider implements Provider<String> {
  /**
   * Throws NullPointerException on a null name; the constant returned above is never null.
   */
  public static String viewModelQualifiedName() {
    return Preconditions.checkNotNullFromProvides(AuthenticationOverlayViewModelNames.viewModelClassName());
  }

  @Override
  public String get() {
    return viewModelQualifiedName();
  }
}
