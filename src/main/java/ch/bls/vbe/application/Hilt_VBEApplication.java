/*
 * Base application that owns the app-wide Dagger component and injects the application itself
 * once, during onCreate.
 */
package ch.bls.vbe.application;

import androidx.multidex.MultiDexApplication;

import app.di.ApplicationInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VBEApplication extends MultiDexApplication implements GeneratedComponentManager<Object> {
  /**
   * The supplier builds DaggerAppComponent with this application as its context module; the
   * manager calls it when the component is first requested.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_VBEApplication.this))
          .build();
    }
  });
  
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  private boolean injected = false;

  /**
   * The flag limits injection to one run even if this method is called again.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ApplicationInjector) generatedComponent()).injectApplication((VBEApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Injection happens before MultiDexApplication.onCreate, so subclass code after super.onCreate()
   * sees the injected fields.
   */
  @Override
  public void onCreate() {
    injectIfNeeded();
    super.onCreate();
  }
}
