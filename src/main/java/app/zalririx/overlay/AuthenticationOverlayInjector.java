package app.zalririx.overlay;

import ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment;

/**
 * Injects members into the authentication overlay fragment.
 */
public interface AuthenticationOverlayInjector {
  /**
   * The component is cast to this type in injectOnce, so it must accept the overlay fragment.
   */
  void injectFragment(AuthenticationOverlayFragment aAuthenticationOverlayFragment);
}
