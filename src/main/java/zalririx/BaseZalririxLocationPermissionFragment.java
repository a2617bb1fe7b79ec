package zalririx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.onboarding.zalririx.location.ZalririxOnboardingLocationPermissionFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * This base is only for ZalririxOnboardingLocationPermissionFragment. inject() casts this to that
 * class, so any other subclass throws ClassCastException.
 */
public abstract class BaseZalririxLocationPermissionFragment extends BaseFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  private boolean hiltContextReady;

  // Lazily created component manager.
  private volatile dagger.hilt.android.internal.managers.FragmentComponentManager cachedComponentManager;

  // Guards the lazy creation of cachedComponentManager.
  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach this returns null. Once a wrapper exists over a Hilt context, that same
    // wrapper is still returned after the host context is gone.
    if (super.getContext() == null && !hiltContextReady) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // Either attach overload may run. Both end in inject(), and the injected flag makes the second
    // call a no-op.
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated here get a context wrapper bound to this fragment instead of the bare host
    // context.
    return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // With double-checked locking, the volatile field lets other threads see a fully built
    // manager. The lock lets createComponentManager run at most once.
    if (cachedComponentManager == null) {
      synchronized (componentLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change the creation process.
   */
  protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  /** Injects this fragment once. */
  protected void inject() {
    if (!injected) {
      // Mark as injected first so that injection runs only once.
      injected = true;
      // The component must implement ZalririxLocationPermissionInjector or the cast throws. The
      // flag is already set, so a throwing injection is not retried.
      Object injector = generatedComponent();
      zalririx.ZalririxLocationPermissionInjector injectorCasted = (zalririx.ZalririxLocationPermissionInjector) injector;
      ZalririxOnboardingLocationPermissionFragment realFragCasted = (ZalririxOnboardingLocationPermissionFragment) UnsafeCasts.unsafeCast(this);
      injectorCasted.injectFragment(realFragCasted);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The fragment must not be attached again to a different activity.
    ContextWrapper wrapper = contextWrapper;
    // A null wrapper means this is the first attach, and the check passes. Otherwise the wrapper's
    // activity must be this exact instance, compared by identity.
    Preconditions.checkState(
        wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContextWrapper();
    inject();
  }
}
