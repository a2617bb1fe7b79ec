/*
 * Hilt base fragment. It lazily creates its component manager and replaces the plain context with
 * a Hilt wrapper, which is built once, at attach or on a later getContext. It supplies Hilt's view
 * model factory and inflates through a wrapped inflater. FlowArguments are derived from the base
 * actions.
 */
package onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base of the check-in onboarding's phone-validation step: a Hilt fragment (its view model comes
 * from the view model component) with the onboarding flow's arguments. The step has no injected
 * fields.
 */
public abstract class BaseFragment extends ch.bls.vbe.base.BaseFragment implements GeneratedComponentManager<Object> {
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;

  private boolean contextReady;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // contextReady is true when Hilt's getContext fix is disabled; getContext uses it to decide
      // whether to return null when there is no base context.
      contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked locking on the volatile field means at most one component manager is created,
    // even when threads race.
    if (componentManager == null) {
      synchronized (this) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no base context, for example after detach, this returns null unless the fix is
    // disabled; in that case the wrapper is still returned.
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
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a wrapped context, which lets them reach the fragment's
    // Hilt component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public FlowArguments getFlowArguments() {
    // This is recomputed on every call, so it reflects the permission state at that moment.
    return new FlowArguments(getBaseActions().needsLocationPermission());
  }

  /** The onboarding flow's choices: whether the location-permission step is still to come. */
  public static final class FlowArguments {
    private final boolean locationStep;

    FlowArguments(boolean locationStep) {
      this.locationStep = locationStep;
    }

    public boolean hasLocationStep() {
      return locationStep;
    }
  }
}
