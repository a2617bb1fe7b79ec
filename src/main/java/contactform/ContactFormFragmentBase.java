package contactform;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.n0_2;

import ch.bls.vbe.base.BaseFragment;
import ch.bls.vbe.features.contactform.ContactFormFragment;

import di.c_2;
import di.d_2;
import di.e_2;

/**
 * Base for the contact form fragment. Both onAttach overloads go through injectOnce, so injection
 * happens at most once per instance.
 */
public abstract class ContactFormFragmentBase extends BaseFragment implements c_2 {
    private ContextWrapper componentContext;
    private boolean hasComponentContext;
    private final Object componentLock = new Object();
    private volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    private boolean injected = false;

    @Override
    public final Object a() {
        return getComponentManager().a();
    }

    /**
     * The wrapper is built lazily and only once. Later calls keep the first wrapper even if the
     * host context has changed.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = dagger.hilt.android.internal.managers.f_2.c(super.getContext(), this);
            this.hasComponentContext = xh.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, with the flag unset, callers get null rather than a wrapper around a null
        // context.
        if (super.getContext() == null && !this.hasComponentContext) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public n0_2.b_2 getDefaultViewModelProviderFactory() {
        return ai.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // The condition holds on first attach, or when the existing wrapper resolves to this same
        // activity. A different activity fails it.
        d_2.c(contextWrapper == null || dagger.hilt.android.internal.managers.f_2.e(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Returns a clone, so the superclass inflater is left untouched.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.f_2.d(inflater, this));
    }

    public final dagger.hilt.android.internal.managers.f_2 getComponentManager() {
        // Double-checked locking. The volatile field publishes the instance built under the lock
        // to other threads, so only one is ever created.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.f_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.f_2(this);
    }

    protected void injectOnce() {
        if (this.injected) {
            return;
        }
        // The flag is set before injecting, so an injection that throws is not retried. The casts
        // fail unless the component implements ContactFormFragmentInjector and the fragment is a
        // ContactFormFragment.
        this.injected = true;
        ((ContactFormFragmentInjector) a()).injectFragment((ContactFormFragment) e_2.a(this));
    }
}
