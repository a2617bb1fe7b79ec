/*
 * Gives TripDetailsBottomSheetFragment its Hilt setup on top of BaseBottomSheet: a lazily created
 * FragmentComponentManager, a context wrapper bound to this fragment, and a one-time member
 * injection. On attach, super.onAttach runs first, then the wrapper is built, then injection
 * happens. The context, the layout inflater and the default ViewModel factory all go through
 * Hilt's fragment helpers.
 */
package app.tripdetails;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ch.bls.vbe.base.BaseBottomSheet;
import ch.bls.vbe.features.schedule.tripdetails.TripDetailsBottomSheetFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class TripDetailsBottomSheetHiltBase extends BaseBottomSheet implements GeneratedComponentManager<Object> {
  /**
   * Created through double-checked locking in getComponentManager; volatile publishes it to
   * threads that skip the lock.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private ContextWrapper componentContext;

  private boolean contextReady;

  private boolean injected = false;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // contextReady is read from the flag once, when the wrapper is first built, and decides
      // whether getContext keeps returning the wrapper after the host context is gone.
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wraps the base factory passed in here, so ViewModel creation goes
    // through Hilt with the base factory as its delegate.
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      // Marked before the injection call, so the Context and Activity onAttach paths together
      // inject at most once.
      injected = true;
      ((TripDetailsBottomSheetInjector) generatedComponent()).injectTripDetailsBottomSheetFragment((TripDetailsBottomSheetFragment) UnsafeCasts.<TripDetailsBottomSheetFragment>unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater parentInflater = super.onGetLayoutInflater(bundle);
    return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // An earlier wrapper must point at this same activity; otherwise the state check fails with
    // the given message.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    injectIfNecessary();
  }
}
