/*
 * Binds the views of the fragment_onboarding_calsara_login_registration layout, whose root must be
 * a CoordinatorLayout, into one holder with final fields. inflate builds the tree and calls bind.
 * bind casts the root first, then finds each child in turn, wrapping the loading_overlay child in
 * its own LoadingSpinnerBinding. On the first missing ID it hands off to throwMissing. The root
 * appears twice in the result: as the private root returned by getRoot and as the public
 * coordinatorLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class OnboardingEltaTecBinding {
    private final CoordinatorLayout rootView;

    public final CoordinatorLayout coordinatorLayout;
    /**
     * A nested holder built from the loading_overlay child, not a view itself.
     */
    public final LoadingSpinnerBinding loadingOverlay;
    public final Button loginButton;
    public final Button registerButton;
    public final Button skipButton;
    public final TextView bodyText;
    public final TextView titleText;
    public final Toolbar toolbar;

    private OnboardingEltaTecBinding(
            CoordinatorLayout rootView,
            CoordinatorLayout coordinatorLayout,
            LoadingSpinnerBinding loadingOverlay,
            Button loginButton,
            Button registerButton,
            Button skipButton,
            TextView bodyText,
            TextView titleText,
            Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.loadingOverlay = loadingOverlay;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.skipButton = skipButton;
        this.bodyText = bodyText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static OnboardingEltaTecBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_onboarding_calsara_login_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnboardingEltaTecBinding bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException even when every child exists.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

        // Holds the ID reported on failure; each branch assigns it just before calling
        // throwMissing, so the value passed is always the ID that was just searched.
        int missingId = 0;

        View loadingOverlay = ViewBindings.findChildViewById(rootView, R.id.loading_overlay);
        if (loadingOverlay == null) {
            missingId = R.id.loading_overlay;
            return throwMissing(rootView, missingId);
        }
        // Delegates to LoadingSpinnerBinding.bind with the overlay as its root. Any exception from
        // there propagates out of this bind before the buttons, texts and toolbar are checked.
        LoadingSpinnerBinding loadingSpinnerBinding = LoadingSpinnerBinding.bind(loadingOverlay);

        Button loginButton = ViewBindings.findChildViewById(rootView, R.id.login_btn);
        if (loginButton == null) {
            missingId = R.id.login_btn;
            return throwMissing(rootView, missingId);
        }

        Button registerButton = ViewBindings.findChildViewById(rootView, R.id.register_btn);
        if (registerButton == null) {
            missingId = R.id.register_btn;
            return throwMissing(rootView, missingId);
        }

        Button skipButton = ViewBindings.findChildViewById(rootView, R.id.skip_btn);
        if (skipButton == null) {
            missingId = R.id.skip_btn;
            return throwMissing(rootView, missingId);
        }

        // The body text is looked up under the ID text and stored as bodyText.
        TextView bodyTextView = ViewBindings.findChildViewById(rootView, R.id.text);
        if (bodyTextView == null) {
            missingId = R.id.text;
            return throwMissing(rootView, missingId);
        }

        TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.title);
        if (titleTextView == null) {
            missingId = R.id.title;
            return throwMissing(rootView, missingId);
        }

        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) {
            missingId = R.id.toolbar;
            return throwMissing(rootView, missingId);
        }

        return new OnboardingEltaTecBinding(
                coordinatorLayout,
                coordinatorLayout,
                loadingSpinnerBinding,
                loginButton,
                registerButton,
                skipButton,
                bodyTextView,
                titleTextView,
                toolbar
        );
    }

    /**
     * Always throws and never returns. The return type only lets each call site write return
     * throwMissing(...), so the compiler accepts bind's failure branches without a trailing
     * return.
     */
    private static OnboardingEltaTecBinding throwMissing(@NonNull View rootView, int missingId) {
        // For example, a missing skip_btn gives a message ending in id/skip_btn, since
        // getResourceName yields the package:type/entry form.
        String missingIdName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
