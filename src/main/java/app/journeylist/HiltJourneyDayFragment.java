/*
 * Gives a fragment its own Hilt component and injects it once on attach. Each onAttach overload
 * calls initContext, which wraps the host context the first time, then injectFragment, which takes
 * the component from a lazily built manager, casts it to JourneyDayFragmentInjector and passes
 * this in as a JourneyDayFragment. getContext and onGetLayoutInflater hand out wrapped contexts so
 * that lookups made through them reach that component.
 */
package app.journeylist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A fragment that can contain dagger hilt injected properties
 */
public abstract class HiltJourneyDayFragment extends BaseFragment
        implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully built manager
     * published by another thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    // Whether this fragment has been injected.
    private boolean injected = false;

    private ContextWrapper componentContext;

    // When false, getContext() returns null while the fragment has no host context.
    private boolean allowNullContext;

    /**
     * Builds the wrapper only once; a later call keeps the first wrapper and the allowNullContext
     * value read from the first host context.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
            allowNullContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // allowNullContext is still false before the first initContext, so a fragment with no host
        // context returns null here rather than wrapping a null context.
        if (super.getContext() == null && !allowNullContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    /**
     * Wraps the default view model factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories
                .getFragmentFactory(
                        this,
                        super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflates through a clone bound to a wrapper of the inflater, so views created from it
        // reach this fragment's component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Returns the component manager of this fragment, creating it on first use.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again inside the lock so two threads arriving together create only one
                // manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the {@link FragmentComponentManager}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        // The flag is set before injecting, so a second onAttach call, through either overload,
        // does not inject again.
        if (!injected) {
            injected = true;
            JourneyDayFragmentInjector injector =
                    (JourneyDayFragmentInjector)
                            generatedComponent();
            // This cast only holds when the runtime instance is a JourneyDayFragment; otherwise a
            // ClassCastException is thrown here.
            JourneyDayFragment journeyDayFragment =
                    UnsafeCasts.unsafeCast(this);
            injector.injectJourneyDayFragment(journeyDayFragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A fragment that already has a wrapper may only be reattached to the same activity; a
        // different activity makes checkState throw IllegalStateException.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectFragment();
    }
}
