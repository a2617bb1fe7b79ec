package selvodor.fragment;

import ch.bls.vbe.features.selvodor.SelvoDorFragment;

/**
 * Target of the cast in SelvoDorFragmentHiltBase.injectIfNeeded(); the generated component
 * must implement this interface.
 */
public interface SelvoDorFragmentInjector {
  void injectFragment(SelvoDorFragment selvoDorFragment);
}
