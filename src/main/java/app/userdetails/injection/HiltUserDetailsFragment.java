/*
 * Hilt base for UserDetailsFragment. It lazily builds a component manager for the fragment, wraps
 * the host context so lookups reach that component, and injects the concrete subclass once on
 * attach. Attach first wraps the context, then inject casts the generated component to
 * UserDetailsFragmentInjector and passes this fragment in as UserDetailsFragment. getContext, the
 * layout inflater and the default ViewModel factory go through Hilt wrappers tied to this
 * fragment.
 */
package app.userdetails.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import ch.bls.vbe.base.BaseFragmentCompose;
import ch.bls.vbe.features.profile.userdetails.UserDetailsFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;


public abstract class HiltUserDetailsFragment extends BaseFragmentCompose implements GeneratedComponentManager<Object> {

    /**
     * Created on the first attach or getContext and then kept; onAttach(Activity) checks later
     * attaches against it.
     */
    private ContextWrapper componentContext;

    private final Object componentLock = new Object();

    /**
     * Volatile so the unlocked null test in getComponentManager sees a fully built manager from
     * any thread.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * Taken from the Hilt flag when the context is wrapped. When it is true, getContext keeps
     * handing out the cached wrapper after the base context becomes null.
     */
    private boolean isContextValid;
    /**
     * Allows the two onAttach overrides both to call inject while only the first call injects.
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
     * Wraps only once; later calls keep the first wrapper.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isContextValid = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null like a detached fragment, unless the flag kept the wrapper valid.
        if (super.getContext() == null && !isContextValid)
            return null;

        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's fragment factory so ViewModels receive injected
        // dependencies.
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
        // Hilt bindings.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking: the outer test skips the lock once the manager exists, and the inner
     * test stops two threads from both creating one.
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
        // Injects on the first call only. A component that does not implement
        // UserDetailsFragmentInjector makes the cast throw ClassCastException.
        if (!injected) {
            injected = true;
            ((UserDetailsFragmentInjector) generatedComponent()).inject((UserDetailsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // Rejects re-attaching a retained fragment to a different activity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A null wrapper marks the first attach. Otherwise the activity behind the stored wrapper
        // must be the one passed in, or checkState throws IllegalStateException.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
