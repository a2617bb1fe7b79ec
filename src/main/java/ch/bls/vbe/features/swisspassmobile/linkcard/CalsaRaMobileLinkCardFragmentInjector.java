package ch.bls.vbe.features.swisspassmobile.linkcard;

/**
 * Implemented by the fragment component; called once per CalsaRaMobileLinkCardFragment from
 * Hilt_CalsaRaMobileLinkCardFragment.inject. The fragment has no injected fields of its own.
 */
public interface CalsaRaMobileLinkCardFragmentInjector {
  void injectCalsaRaMobileLinkCardFragment(CalsaRaMobileLinkCardFragment fragment);
}
