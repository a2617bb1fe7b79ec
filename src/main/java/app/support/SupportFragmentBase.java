/*
 * Hilt base for the support fragment, built the same way as the renewal fragment base. Attaching
 * wraps the host context once, then injects the fragment one time through the lazily built
 * component manager. inject casts both the component and this fragment, so it works only for a
 * SupportFragment subclass whose component implements SupportFragmentInjector.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragmentCompose;
import ch.bls.vbe.features.profile.support.SupportFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;


import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class SupportFragmentBase extends BaseFragmentCompose implements GeneratedComponentManager<Object> {

    /**
     * Created on the first initComponentContext call and kept for the fragment's life; the
     * activity check compares against it.
     */
    private ContextWrapper componentContext;
    private boolean contextInjected;
    /**
     * Volatile so that the unlocked null check in getComponentManager sees a manager that is fully
     * constructed.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    /**
     * Makes repeated attach calls inject only once.
     */
    private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When the get-context fix is off, getContext keeps returning the cached wrapper even
            // after the platform context becomes null.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With the fix on, a detached fragment reports a null context, as a plain fragment does.
        if (super.getContext() == null && !contextInjected) {
            return null;
        } else {
            initComponentContext();
            return componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapper tied to this fragment, so they can reach its
        // component.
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

    protected void inject() {
        if (!injected) {
            // Set before injecting, so a failed injection is not attempted again on a later
            // attach.
            injected = true;
            ((SupportFragmentInjector) generatedComponent()).injectSupportFragment(
                    (SupportFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A second attach must come from the same activity as the existing wrapper; otherwise the
        // check throws with the retained-fragment message.
        Preconditions.checkArgument(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initComponentContext();
        inject();
    }
}
