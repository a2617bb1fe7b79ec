/*
 * Injects CheckInTicketActivity's fields once a context is available, through the
 * CheckInTicketActivityInjector component interface.
 */
package ch.bls.vbe.features.zalririx.ticket;

import android.content.Context;

import ch.bls.vbe.base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CheckInTicketActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_CheckInTicketActivity() {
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
   * Replaces the superclass injection for this class. The flag limits it to one run, and the cast
   * throws ClassCastException if the component lacks CheckInTicketActivityInjector.
   */
  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((CheckInTicketActivityInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectCheckInTicketActivity((CheckInTicketActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
