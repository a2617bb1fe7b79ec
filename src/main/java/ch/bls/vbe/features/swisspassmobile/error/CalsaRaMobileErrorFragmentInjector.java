package ch.bls.vbe.features.swisspassmobile.error;

/**
 * Implemented by the fragment component; called once per CalsaRaMobileErrorFragment from
 * Hilt_CalsaRaMobileErrorFragment.inject. The fragment has no injected fields of its own.
 */
public interface CalsaRaMobileErrorFragmentInjector {
  void injectCalsaRaMobileErrorFragment(CalsaRaMobileErrorFragment fragment);
}
