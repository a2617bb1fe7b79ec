package ch.bls.vbe.features.onboarding.vbe;

/**
 * Implemented by the component; fills VbeBradeTecFragment's injected fields on attach.
 */
public interface VbeBradeTecFragmentInjector {
  void inject(VbeBradeTecFragment fragment);
}
