package selvodor.fragment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/** Provides the key for SelvoDorViewModel, derived from its class name. */
public final class SelvoDorViewModelKeyProvider implements Provider {

  /**
   * The key is this class name run through ClassNameFormatter; get() delegates here, so both give
   * the same key.
   */
  public static String viewModelKey() {
    String key = Preconditions.checkNotNullFromProvides(SelvoDorViewModelName.viewModelClassName());
    return key;
  }

  @Override
  public String get() {
    return SelvoDorViewModelKeyProvider.viewModelKey();
  }
}
