/*
 * Base activity that creates an activity component manager lazily and injects BaseActivity fields
 * when a context first becomes available. Both constructors register the same listener.
 * injectIfNeeded uses a flag so injection runs once, and subclasses may override it.
 * generatedComponent always goes through getComponentManager, which creates the manager on first
 * use.
 */
package ch.bls.vbe.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  // Generated component holder that retains the component.
  // Volatile is needed to ensure visibility on the caller thread (it is accessed while holding the lock here but without synchronization elsewhere).
  private volatile ActivityComponentManager componentManager;
  
  // Used to protect component manager creation.
  private final Object componentLock = new Object();
  
  private boolean injected = false;

  /**
   * Registering before onCreate lets injection run when ComponentActivity dispatches the context,
   * ahead of subclass code that follows super.onCreate.
   */
  Hilt_BaseActivity() {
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
   * The unlocked first check skips the lock once the manager exists. The second check inside the
   * lock stops two threads from each creating one.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
  
  /**
   * Overridable hook, called only while the manager field is still null.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((BaseActivityInjector) generatedComponent()).injectBaseActivity((BaseActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so ViewModels can be created through the activity component,
    // falling back to the superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * This constructor has to register the listener as well, or activities built through it would
   * never be injected.
   */
  Hilt_BaseActivity(int contentLayoutId) {
    super(contentLayoutId);
    registerInjector();
  }
}
