/*
 * Attaches Hilt injection to the onboarding phone fragment. On attach, the base context is wrapped
 * once and the fragment is injected through the generated component the first time only.
 * getContext and the layout inflater hand out wrapped contexts, so lookups and inflated views
 * resolve through that component. The component manager is created lazily under a lock and is
 * shared by generatedComponent and injection. The Activity form of onAttach also checks that a
 * repeat attach uses the same activity.
 */
package app.onboarding.phone;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.onboarding.zalririx.phone.ZalririxOnboardingPhoneFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for the onboarding phone fragment: wraps its context and injects it on attach.
 */
public abstract class ZalririxOnboardingPhoneHiltBase extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Declared volatile so the unlocked read in getComponentManager sees a fully created manager.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Created from the first base context seen and then reused. Nothing in this class clears it on
   * detach.
   */
  private ContextWrapper contextWrapper;

  /**
   * Set only when the wrapper is made. When true, getContext keeps returning the wrapper even
   * after the base context becomes null.
   */
  private boolean contextReady;

  private final Object componentLock = new Object();

  /**
   * Makes injection happen once, even though both onAttach overloads call injectIfNecessary.
   */
  private boolean injected = false;

  /**
   * Does nothing once the wrapper exists, so base contexts from later attaches are ignored.
   */
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Generated component of this fragment.
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null while detached, unless the flag allows the existing wrapper to be handed out.
    if (super.getContext() == null && !contextReady) {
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
    super.onAttach(context);
    initContextWrapper();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater into a wrapper so that views it inflates resolve through this fragment's
    // component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the outer check skips the lock on later calls, and the inner check
    // stops two threads from each creating a manager.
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
   * Creates the component manager. This method can be overridden to change the creation behavior.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects the fragment through the generated component, only once.
   */
  protected void injectIfNecessary() {
    // The generated component must implement ZalririxOnboardingPhoneInjector, or the cast throws
    // ClassCastException.
    if (!injected) {
      // The flag is set before the call, so a failure inside injection is not retried on a later
      // attach.
      injected = true;
      ((ZalririxOnboardingPhoneInjector) generatedComponent()).injectFragment((ZalririxOnboardingPhoneFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // True on the first attach, when no wrapper exists yet, or when the wrapper's activity is this
    // one. A different activity makes checkState throw.
    boolean isReattached = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
    Preconditions.checkState(
        isReattached,
        "onAttach called multiple times with different Context! Hilt Fragments should not"
            + " be retained.");
    initContextWrapper();
    injectIfNecessary();
  }
}
