package ch.bls.vbe.features.swisspassmobile.activatedevice;

/**
 * Implemented by the fragment component; called once per CalsaRaMobileActivateDeviceFragment from
 * Hilt_CalsaRaMobileActivateDeviceFragment.inject. The fragment has no injected fields of its own.
 */
public interface CalsaRaMobileActivateDeviceFragmentInjector {
  void injectCalsaRaMobileActivateDeviceFragment(CalsaRaMobileActivateDeviceFragment fragment);
}
