/*
 * Base class for the station search fragment that connects it to Hilt injection. It wraps the
 * fragment's context in a component-aware ContextWrapper, creates the FragmentComponentManager
 * lazily under a lock, and injects the fragment through StationSearchInjector once it is attached.
 * Both onAttach overloads run the same wrap-then-inject steps, and a flag keeps the injection to
 * one run per instance. getContext, the layout inflater and the default view-model factory all
 * return objects tied to that component.
 */
package app.location;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.station.search.StationSearchFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class StationSearchHiltBase extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Built from the first attached context and never cleared, so later attaches reuse it.
     */
    private ContextWrapper componentContext;

    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    private boolean contextChecked;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void ensureComponentContext() {
        if(null == componentContext) {
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records whether Hilt's getContext fix is turned off. getContext reads this when the
            // fragment has no framework context.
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
            // After detach, the framework context is null again. With the fix active this returns
            // null; with it disabled, the wrapper cached from the earlier attach is returned
            // instead.
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // manager, and the second check stops two threads from each creating one.
        if(null == componentManager) {
            synchronized(componentLock) {
                if(null == componentManager) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void injectOnce() {
        // The flag is set before injecting. Whichever onAttach overload runs first does the
        // injection, and a failed injection is not retried.
        if(!injected) {
            injected = true;
            ((StationSearchInjector) generatedComponent()).injectFragment(UnsafeCasts.<StationSearchFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Throws if a wrapper already exists for a different activity, because the cached wrapper
        // is never replaced.
        Preconditions.checkState(wrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }
}
