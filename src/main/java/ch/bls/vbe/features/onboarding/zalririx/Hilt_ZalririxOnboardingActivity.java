package ch.bls.vbe.features.onboarding.zalririx;

import android.content.Context;

import ch.bls.vbe.base.BaseActivity;

public abstract class Hilt_ZalririxOnboardingActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ZalririxOnboardingActivity() {
    super();
    // Inject as soon as a context becomes available.
    addOnContextAvailableListener(new r.b_2() {
      @Override
      public void a(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  protected void injectIfNeeded() {
    // The flag is set first, so the context listener and any other caller inject only once per
    // instance.
    if (!injected) {
      injected = true;
      ((ZalririxOnboardingActivityComponent) ((di.c_2) di.e_2.a(this)).a()).inject(((ZalririxOnboardingActivity) di.e_2.a(this)));
    }
  }
}
