/*
 * Base class for the authentication overlay fragment that connects it to Hilt injection. Its
 * context is replaced by a component-aware wrapper created on first use, and its
 * FragmentComponentManager is built lazily under a lock. On attach, the fragment injects itself
 * once through AuthenticationOverlayInjector. Both onAttach overloads perform the same steps, so
 * injection happens whichever overload the framework calls. Inflated views and view-model creation
 * also go through the fragment's component.
 */
package app.zalririx.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AuthenticationOverlayHiltBase extends BaseFragment implements GeneratedComponentManager {
    private ContextWrapper componentContext;

    /**
     * Volatile, so a manager built under componentLock by one thread is seen fully built by
     * another thread that skips the lock.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private boolean contextChecked;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void ensureComponentContext() {
        if(null == componentContext) {
            // The wrapper is made only once. A later attach reuses it, which is why
            // onAttach(Activity) checks which activity it belongs to.
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach there is no context to wrap, unless the fix is disabled
        if(super.getContext() == null && !contextChecked) {
            // Returns null only while the framework has no context and the fix has not been found
            // disabled.
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the base class factory to Hilt, which returns the factory used to create this
        // fragment's view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped around this fragment, so they resolve through its
        // component.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // The unlocked check avoids locking on every call once the manager exists. The inner check
        // keeps creation to one run.
        if(null == componentManager) {
            synchronized(componentLock) {
                if(null == componentManager) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses can override this to supply another manager. getComponentManager calls it at most
     * once, inside the lock.
     */
    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void injectOnce() {
        if(!injected) {
            // Set before the call, so a failed injection is not run again on a later attach.
            injected = true;
            ((AuthenticationOverlayInjector) generatedComponent()).injectFragment(UnsafeCasts.<AuthenticationOverlayFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Fails when the fragment is attached again to a different activity than the one its
        // cached wrapper was made from.
        Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }
}
