/*
 * Injects dependencies into AcceptAgbBottomSheetFragment, which sits below it above
 * BaseBottomSheet. Either onAttach overload wraps the fragment's context once and then injects
 * through AcceptAgbBottomSheetInjector, using a component taken from a FragmentComponentManager
 * that is built on first use. getContext and onGetLayoutInflater hand out that wrapped context,
 * and the view model factory is routed through DefaultViewModelFactories.
 */
package agb.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseBottomSheet;
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class AcceptAgbBottomSheetBaseFragment extends BaseBottomSheet implements GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  private boolean contextInitialized;

  private final Object componentLock = new Object();

  private volatile FragmentComponentManager componentManager;

  private boolean injected = false;

  /**
   * The wrapper is built once and is never replaced by a later attach. The flag decides whether
   * getContext keeps returning the wrapper after the fragment's own context is gone.
   */
  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null before the first attach, and after detach unless the flag was set when the
    // wrapper was built.
    if (super.getContext() == null && !contextInitialized) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final FragmentComponentManager getComponentManager() {
    // The volatile field lets the unlocked read see a fully built manager, and the lock stops two
    // threads from each creating one.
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
      // The flag is set before injecting, so when both onAttach overloads run for one attach, only
      // the first call injects.
      injected = true;
      ((AcceptAgbBottomSheetInjector) generatedComponent()).inject((AcceptAgbBottomSheetFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The check runs before initContext because initContext keeps an existing wrapper. Reattaching
    // to a different activity therefore fails here instead of keeping a wrapper around the old
    // activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectIfNecessary();
  }
}
