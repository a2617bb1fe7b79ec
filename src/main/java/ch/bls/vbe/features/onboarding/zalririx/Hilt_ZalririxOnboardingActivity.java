/*
 * Injects an onboarding activity once, when its context first becomes available. It casts this to
 * GeneratedComponentManager, takes the component as ZalririxOnboardingActivityComponent and calls
 * inject.
 */
package ch.bls.vbe.features.onboarding.zalririx;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ch.bls.vbe.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ZalririxOnboardingActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ZalririxOnboardingActivity() {
    super();
    // Inject as soon as a context becomes available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ZalririxOnboardingActivityComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(((ZalririxOnboardingActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
