/*
 * Base fragment that wires Hilt injection into a Compose fragment. On attach it wraps the context
 * in a component-aware ContextWrapper, lazily builds one FragmentComponentManager, casts the
 * generated component to FragmentInjector and injects itself as a LanriMexSelectionFragment.
 * getContext and the layout inflater hand out wrapped contexts, so lookups made through them reach
 * the fragment's component. The injected flag stops repeat injection when onAttach runs more than
 * once.
 */
package app.lanrimex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragmentCompose;
import ch.bls.vbe.features.lanrimex.LanriMexSelectionFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltInjectedFragment extends BaseFragmentCompose implements GeneratedComponentManager {
    /**
     * Built on the first attach or getContext call and then reused; onAttach(Activity) checks that
     * it still belongs to the activity being attached.
     */
    private ContextWrapper componentContext;
    private boolean injected = false;
    private final Object lock = new Object();
    private volatile FragmentComponentManager componentManager;
    /**
     * Read from the FragmentGetContextFix flag; when true, getContext keeps returning the wrapper
     * even after super.getContext() has become null.
     */
    private boolean hasBaseContext;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A retained fragment re-attached to a new activity would keep a wrapper bound to the old
        // one, so that case fails here instead.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    protected void inject() {
        if (!injected) {
            // Set before injecting, so a later onAttach call skips injection.
            injected = true;
            ((FragmentInjector) this.generatedComponent()).inject((LanriMexSelectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned with a component-aware wrapper, so views inflated through it can
        // find this fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile read lets the common path skip the lock, and the
        // second check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called only through componentManager, so at most once per instance; subclasses may override
     * it to supply another manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
}
