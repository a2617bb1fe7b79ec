/*
 * Gives a regular fragment Hilt-style injection. Attaching wraps the host context, and a lazily
 * built FragmentComponentManager supplies the generated component. That component, cast to
 * MfkTypeSelectionFragmentInjector, injects the MfkTypeSelectionFragment subclass at most once.
 * getContext and the cloned layout inflater both hand out the wrapped context, and view models
 * come from a factory that wraps the default one.
 */
package app.mfk.typeselection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.mfk.typeselection.MfkTypeSelectionFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MfkTypeSelectionBaseFragment extends BaseFragment implements GeneratedComponentManager {
    /**
     * Volatile so that the unlocked first check in getComponentManager sees a fully built manager
     * published by another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injectionDone = false;
    private ContextWrapper contextWrapper;
    private boolean isHiltAttached;

    private void initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override final public Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach, or after detach with the flag false, there is no base context
        // and null is returned.
        if (super.getContext() == null && !isHiltAttached) {
            return null;
        }
        initializeContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        injectIfNecessary();
    }

    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflation gets a fresh wrapper around the parent inflater, not the cached
        // contextWrapper, so views inflated here see a context tied to this fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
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

    /**
     * Called from both onAttach overloads; the flag turns every call after the first into a no-op.
     * The checked cast requires the runtime class to be MfkTypeSelectionFragment.
     */
    protected void injectIfNecessary() {
        if (!injectionDone) {
            injectionDone = true;
            ((MfkTypeSelectionFragmentInjector) generatedComponent()).inject((MfkTypeSelectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws IllegalStateException when the fragment is attached again to an activity other
        // than the one its cached wrapper was built from.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        injectIfNecessary();
    }
}
