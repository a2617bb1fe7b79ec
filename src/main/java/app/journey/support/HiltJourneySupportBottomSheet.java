/*
 * Base for JourneySupportBottomSheet: its members come from the component cast to
 * JourneySupportBottomSheetInjector. Each onAttach overload calls initContext and then injectOnce,
 * and getContext, the cloned layout inflater and the default ViewModel factory all route through
 * the component, so the sheet's views and view models share it. initContext must run after
 * super.onAttach, since it wraps super.getContext().
 */
package app.journey.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseBottomSheet;
import ch.bls.vbe.features.zalririx.journey.support.JourneySupportBottomSheet;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Bottom sheet base that wraps its context, builds the component manager lazily and injects members
 * once, on the first attach.
 */
public abstract class HiltJourneySupportBottomSheet extends BaseBottomSheet implements GeneratedComponentManager<Object> {
  /**
   * Kept for the sheet's life once made; the check in onAttach(Activity) reads it to spot
   * attachment to a different activity.
   */
  private ContextWrapper baseContext;
  /**
   * When true, getContext returns baseContext even while the sheet is detached.
   */
  private boolean hiltContextAvailable;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void initContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hiltContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !hiltContextAvailable) {
      // Before the first attach this branch is always taken, since initContext, which sets the
      // flag, has not run yet.
      return null;
    }
    initContext();
    return baseContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
    // The cloned inflater carries a wrapper bound to this sheet's component.
    return layoutInflaterOnGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
  }

  protected void injectOnce() {
    if (!injected) {
      // Set before inject, so whichever onAttach overload runs second skips injection.
      injected = true;
      ((JourneySupportBottomSheetInjector) generatedComponent()).inject((JourneySupportBottomSheet) UnsafeCasts.unsafeCast(this));
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked: the lock is taken only while no manager exists, and the volatile field makes
    // the built manager visible to other threads.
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

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = baseContext;
    // Throws IllegalStateException when a wrapper from an earlier attach points at another
    // activity.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectOnce();
  }
}
