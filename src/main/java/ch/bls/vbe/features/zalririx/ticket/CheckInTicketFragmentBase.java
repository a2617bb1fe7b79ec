/*
 * Hilt support for CheckInTicketFragment. It wraps the host context in a component-aware
 * ContextWrapper, injects the fragment on attach and builds its component manager lazily.
 * getContext, the layout inflater and the ViewModel factory all go through this wrapper or the
 * fragment component. Injection runs once even though both onAttach overloads call it.
 */
package ch.bls.vbe.features.zalririx.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BrightnessFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CheckInTicketFragmentBase extends BrightnessFragment implements GeneratedComponentManager<Object> {
  
  /**
   * Created once by ensureContext and kept afterwards; the check in onAttach(Activity) relies on
   * it staying set.
   */
  private ContextWrapper baseContext;
  
  /**
   * When true, getContext returns the cached wrapper even after the host context is gone.
   */
  private boolean disableContextCheck;
  
  // Generated component holder that retains the component.
  // Volatile is needed to ensure visibility on the caller thread (it is accessed while holding the lock here but without synchronization elsewhere).
  private volatile FragmentComponentManager componentManagerField;
  
  // Used to protect component manager creation.
  private final Object componentLock = new Object();
  
  private boolean injected = false;

  /**
   * Reads super.getContext(), so it has to run after super.onAttach has set the host.
   */
  private void ensureContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
  
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Nullable
  @Override
  public Context getContext() {
    // For example, after detach super.getContext() is null, so with the check enabled this returns
    // null rather than the old wrapper.
    if (super.getContext() == null && !disableContextCheck) {
      return null;
    }
    ensureContext();
    return baseContext;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach(context) may itself call onAttach(Activity) below; the injected flag then
    // stops a second injection.
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }
  
  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the returned inflater see the component-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
  
  public final FragmentComponentManager componentManager() {
    if (componentManagerField == null) {
      synchronized (componentLock) {
        if (componentManagerField == null) {
          componentManagerField = createComponentManager();
        }
      }
    }
    return componentManagerField;
  }
  
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((CheckInTicketFragmentInjector) generatedComponent()).injectCheckInTicketFragment((CheckInTicketFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read before ensureContext so the check sees the wrapper from a previous attach, if there is
    // one.
    ContextWrapper baseContext = this.baseContext;
    // A wrapper from an earlier attach must belong to the activity now attaching. A different
    // activity throws IllegalStateException, so the fragment cannot move across activities.
    Preconditions.checkState(baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    injectFragment();
  }
}
