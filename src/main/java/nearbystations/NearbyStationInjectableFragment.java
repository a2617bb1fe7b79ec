/*
 * Base fragment that lazily creates a Hilt fragment component and injects the nearby-station list
 * fragment the first time it is attached. The two onAttach overloads each build the context
 * wrapper if needed and then inject. getContext and the layout inflater supply wrappers tied to
 * this fragment's component. The component manager is created once under a double-checked lock,
 * and the default view-model factory comes from Hilt wrapping the inherited one.
 */
package nearbystations;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.zalririx.nearbystations.NearbyStationListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class NearbyStationInjectableFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Built lazily from the base context and then reused; the flag next to it is set in the same
     * step.
     */
    private ContextWrapper contextWrapper;
    private boolean hasActivityContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Gives null once the base context has gone, unless the flag captured with the wrapper
        // says the wrapper should still be returned.
        if (super.getContext() == null && !hasActivityContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Evaluated only when the wrapper is first built, never afterwards.
            hasActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a component wrapper lets inflated views reach this fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the fragment component manager, creating it on first use.
     */
    public final FragmentComponentManager getComponentManager() {
        // The first check avoids locking once the manager exists; the second, inside the lock,
        // stops two racing callers from each creating one.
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
     * Creates the component manager. This method can be overridden to return a different component manager if
     * needed.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        // Either onAttach overload may run this method; the flag limits injection to the first
        // call.
        if (!injected) {
            injected = true;
            // Requires the generated component to implement NearbyStationListInjector, and the
            // concrete subclass to be a NearbyStationListFragment.
            NearbyStationListInjector injector = ((NearbyStationListInjector) generatedComponent());
            NearbyStationListFragment nearbyStationListFragment = (NearbyStationListFragment) UnsafeCasts.unsafeCast(this);
            injector.inject(nearbyStationListFragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper contextWrapper = this.contextWrapper;
        // Once a wrapper exists, the activity now attaching must be the one the wrapper was built
        // for, or the state check fails.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained.");
        // Runs after the check, so on a first attach the wrapper is still null and the check
        // passes.
        ensureContextWrapper();
        injectFragment();
    }
}
