/*
 * Base activity that injects VbeOnboardingActivity once its context is ready: the constructor
 * registers a listener that calls injectIfNeeded.
 */
package ch.bls.vbe.features.onboarding.vbe;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ch.bls.vbe.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VbeOnboardingActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_VbeOnboardingActivity() {
    registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  protected void injectIfNeeded() {
    // The flag makes injection run once even if BaseActivity also calls this override; this object
    // must be a GeneratedComponentManager at runtime or the cast throws.
    if (!injected) {
      injected = true;
      ((VbeOnboardingActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((VbeOnboardingActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
