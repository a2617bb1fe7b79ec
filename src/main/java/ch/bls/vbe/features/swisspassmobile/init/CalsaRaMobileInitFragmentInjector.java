package ch.bls.vbe.features.swisspassmobile.init;

/**
 * Implemented by the fragment component; called once per CalsaRaMobileInitFragment from
 * Hilt_CalsaRaMobileInitFragment.inject. The fragment has no injected fields of its own.
 */
public interface CalsaRaMobileInitFragmentInjector {
  void injectCalsaRaMobileInitFragment(CalsaRaMobileInitFragment fragment);
}
