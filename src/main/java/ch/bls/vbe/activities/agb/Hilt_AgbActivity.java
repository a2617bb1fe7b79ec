/*
 * Base class that injects AgbActivity members exactly once, when a context first becomes
 * available. The constructor registers a context listener that calls injectIfNeeded, which treats
 * this activity as a component manager, takes its generated component as an AgbActivityInjector
 * and injects into itself.
 */
package ch.bls.vbe.activities.agb;

import android.content.Context;

import ch.bls.vbe.base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AgbActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_AgbActivity() {
    registerInjector();
  }

  // Injects the members as soon as a context is available.
  private void registerInjector() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectIfNeeded();
          }
        });
  }

  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so every later call, including one made during
      // injection, does nothing.
      injected = true;
      ((AgbActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectInto((AgbActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
