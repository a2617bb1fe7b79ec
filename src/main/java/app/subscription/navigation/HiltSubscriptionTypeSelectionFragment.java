/*
 * Hilt base for SubscriptionTypeSelectionFragment. It lazily builds a component manager for the
 * fragment, wraps the host context so lookups reach that component, and injects the concrete
 * subclass once on attach. Attach first wraps the context, then inject casts the generated
 * component to SubscriptionTypeSelectionFragmentInjector and passes this fragment in. getContext,
 * the layout inflater and the default ViewModel factory all go through Hilt wrappers tied to this
 * fragment.
 */
package app.subscription.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ch.bls.vbe.base.BaseFragmentCompose;
import ch.bls.vbe.features.swisspassmobile.card.subscription.typeselection.SubscriptionTypeSelectionFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class HiltSubscriptionTypeSelectionFragment extends BaseFragmentCompose implements GeneratedComponentManager {

    /**
     * Created on the first attach or getContext, and then kept; onAttach(Activity) compares later
     * attaches against it.
     */
    private ContextWrapper componentContext;

    private final Object componentLock = new Object();

    /**
     * Volatile so the double-checked null test in getComponentManager sees a fully built manager
     * from any thread.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * Set from the Hilt flag when the context is first wrapped. When it is true, getContext keeps
     * returning the cached wrapper even after the base context becomes null.
     */
    private boolean isContextValid;
    /**
     * Lets the two onAttach overrides both call inject while injection runs only once.
     */
    private boolean injected = false;

    /**
     * Returns the component held by this fragment's component manager.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Wraps only once; later calls keep the first wrapper, even across attaches.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isContextValid = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Behaves like a detached fragment and returns null, unless the flag kept the wrapper
        // valid.
        if (super.getContext() == null && !isContextValid)
            return null;

        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's fragment factory so ViewModels can be created with
        // injected dependencies.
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
        // Clones the inflater over a wrapped context, so views inflated for this fragment resolve
        // Hilt bindings through it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking: the unlocked test skips the lock once the manager exists, and the
     * second test inside the lock stops two threads from both creating one.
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

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Injects on the first call only. If the component does not implement
        // SubscriptionTypeSelectionFragmentInjector, the cast throws ClassCastException.
        if (!injected) {
            injected = true;
            ((SubscriptionTypeSelectionFragmentInjector) generatedComponent()).inject((SubscriptionTypeSelectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Rejects re-attaching a retained fragment to a different activity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A null wrapper means this is the first attach. Otherwise the activity found behind the
        // stored wrapper must be the one passed in, or checkState throws IllegalStateException.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
