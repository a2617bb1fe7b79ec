/*
 * Hilt-style base fragment that wraps its context in a component-aware ContextWrapper, creates its
 * FragmentComponentManager lazily, and runs inject once on attach. inject gets the generated
 * component, casts it to ZalririxOnboardingDoneListener and calls onDone with this fragment. For
 * those casts to succeed, the component must implement that interface and the fragment must be a
 * ZalririxOnboardingDoneFragment. getContext and onGetLayoutInflater hand out wrapped contexts, so
 * lookups from views and callers resolve against this fragment's component.
 */
package onboarding.zalririx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.onboarding.zalririx.done.ZalririxOnboardingDoneFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ZalririxOnboardingDoneBaseFragment extends BaseFragment implements
    GeneratedComponentManager {
  /**
   * Built on the first ensureContext and reused; onAttach(Activity) checks that later attaches
   * come from the same activity.
   */
  private ContextWrapper contextWrapper;

  /**
   * Holds the Hilt getContext-fix flag; when true, getContext keeps returning the wrapper even
   * after the base context is gone.
   */
  private boolean contextInjected;

  /**
   * Volatile so that the double-checked creation in getComponentManager publishes a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Keeps onDone to a single call even though both onAttach overloads call inject.
   */
  private boolean injected = false;

  /**
   * Only the first call builds the wrapper and reads the flag; later calls leave both unchanged.
   */
  private void ensureContext() {
    if (this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

      this.contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Lets Hilt supply view models, passing the superclass factory as the fallback.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }


  @Override
  public void onAttach(Context context) {
    // The superclass runs first so that the base context exists before the wrapper is built from
    // it.
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapped context so that views inflated through it resolve against
    // this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public Context getContext() {
    // Returns null when detached, unless the fix flag is disabled, in which case the wrapper stays
    // available.
    if (super.getContext() == null && !this.contextInjected) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  /**
   * The unsynchronized read skips the lock once the manager is set. The second read under the lock
   * stops two threads from each creating a manager.
   */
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

  /**
   * Subclasses may override this; getComponentManager calls it at most once per fragment.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before onDone runs, so a reentrant attach during the callback does not run it again.
      injected = true;
      ((ZalririxOnboardingDoneListener) generatedComponent()).onDone(((ZalririxOnboardingDoneFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails when the fragment is attached again to a different activity than the one its wrapper
    // was built for.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }
}
