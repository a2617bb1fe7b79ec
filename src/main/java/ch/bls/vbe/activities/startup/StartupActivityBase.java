/*
 * Injects StartupActivity's fields through the StartupActivityInjector component interface. The
 * trigger is a context-available listener registered in the constructor.
 */
package ch.bls.vbe.activities.startup;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ch.bls.vbe.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class StartupActivityBase extends BaseActivity {
  private boolean injected = false;

  StartupActivityBase() {
    super();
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

  /**
   * Replaces the superclass injection for this class. The flag limits injection to one run, and
   * the cast throws ClassCastException if the component lacks StartupActivityInjector.
   */
  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((StartupActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .inject((StartupActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
