package selvodor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.selvodor.SelvoDorFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt base for SelvoDorFragment: wraps its context and injects its members on attach. */
public abstract class SelvoDorFragmentHiltBase extends BaseFragment implements GeneratedComponentManager {
  /**
   * Volatile so that the unlocked read in getComponentManager() never sees a partly built manager
   * from another thread.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  // Context wrapped by the component manager; set up lazily by initializeContext().
  private ContextWrapper componentContext;

  // When set, getContext() keeps returning the wrapped context after the fragment is detached.
  private boolean contextReady;

  // Whether this fragment's members have been injected.
  private boolean injected = false;

  /**
   * Runs its body only once. Later calls keep the first wrapper and the first contextReady value,
   * even if super.getContext() has changed since.
   */
  private void initializeContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Once detached, return null unless the context check allows the wrapped context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initializeContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContext();
    // Both onAttach overloads run these steps; the injected flag limits injection to the first one
    // that gets here.
    injectIfNeeded();
  }

  /** Inflates views with a context wrapped by this fragment's component manager. */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's own context rather than getContext(), so inflated views resolve through
    // this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Double-checked locking. Only the first caller builds the manager, and later calls skip the
   * lock.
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

  /** Creates the component manager for this fragment. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Injects this fragment's members the first time it is called. */
  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so if injection throws, a later attach will not try
      // again.
      injected = true;
      ((SelvoDorFragmentInjector) generatedComponent())
          .injectFragment((SelvoDorFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  /** Rejects attaching to a different activity than the one the context was wrapped for. */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Checked before initializeContext(). On the first attach the wrapper is still null, so the
    // check passes for any activity.
    ContextWrapper wrapper = componentContext;
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initializeContext();
    injectIfNeeded();
  }
}
