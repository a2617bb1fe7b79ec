/*
 * Wraps the fragment_calsara_mobile_error layout. bind finds each required child by ID, wraps the
 * loading_overlay child in its own LoadingSpinnerBinding, and stores them all in final fields.
 * inflate creates the view tree and hands it to bind, so both entry points share the same checks
 * and the same failure message.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import ch.bls.vbe.R;


/**
 * Binds the CalsaRa error screen. Its root must be a CoordinatorLayout, and the same object is
 * stored as both root and coordinatorLayout.
 */
public final class CalsaraErrorBinding {

    private final CoordinatorLayout root;
    public final ConstraintLayout constraintLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final TextView errorText;
    public final TextView errorTitle;
    /**
     * A nested binding built from the loading_overlay view, so the spinner's own views are reached
     * through this object rather than through fields here.
     */
    public final LoadingSpinnerBinding loadingOverlay;
    public final CardView logoContainer;
    public final NestedScrollView nestedScrollView;
    public final Button retryButton;
    public final ImageView calsaRaLogo;

    private CalsaraErrorBinding(CoordinatorLayout root, ConstraintLayout constraintLayout,
            CoordinatorLayout coordinatorLayout, TextView errorText, TextView errorTitle,
            LoadingSpinnerBinding loadingOverlay, CardView logoContainer,
            NestedScrollView nestedScrollView, Button retryButton, ImageView calsaRaLogo) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.errorText = errorText;
        this.errorTitle = errorTitle;
        this.loadingOverlay = loadingOverlay;
        this.logoContainer = logoContainer;
        this.nestedScrollView = nestedScrollView;
        this.retryButton = retryButton;
        this.calsaRaLogo = calsaRaLogo;
    }



    public static CalsaraErrorBinding bind(View rootView) {
        int id;
        // The labeled block acts as an early exit. A null lookup records the missing ID and jumps
        // past the return to the throw, which names only the first absent view in lookup order.
        missingId: {
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraint_layout);
            if (constraintLayout == null) { id = R.id.constraint_layout; break missingId; }

            // The root is taken by a cast, not a lookup, and has no null check. A root of another
            // type fails with ClassCastException, but only after constraint_layout was found,
            // because a missing constraint_layout is reported first.
            CoordinatorLayout coordinatorLayout =
                    (CoordinatorLayout) rootView;

            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_text);
            if (errorText == null) { id = R.id.error_text; break missingId; }

            TextView errorTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.error_title);
            if (errorTitle == null) { id = R.id.error_title; break missingId; }

            View loadingOverlayView = ViewBindings.findChildViewById(rootView, R.id.loading_overlay);
            if (loadingOverlayView == null) { id = R.id.loading_overlay; break missingId; }
            // Runs only once loading_overlay is known to exist, so LoadingSpinnerBinding.bind
            // always receives a non-null view.
            LoadingSpinnerBinding loadingOverlay =
                    LoadingSpinnerBinding.bind(loadingOverlayView);

            CardView logoContainer = (CardView) ViewBindings.findChildViewById(rootView, R.id.logoContainer);
            if (logoContainer == null) { id = R.id.logoContainer; break missingId; }

            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, R.id.nested_scroll_view);
            if (nestedScrollView == null) { id = R.id.nested_scroll_view; break missingId; }

            Button retryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.retry);
            if (retryButton == null) { id = R.id.retry; break missingId; }

            ImageView calsaRaLogo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.calsaRaLogo);
            if (calsaRaLogo == null) { id = R.id.calsaRaLogo; break missingId; }

            // coordinatorLayout appears twice because the constructor takes both root and
            // coordinatorLayout, so both fields reference the same view.
            return new CalsaraErrorBinding(coordinatorLayout, constraintLayout, coordinatorLayout,
                    errorText, errorTitle, loadingOverlay, logoContainer,
                    nestedScrollView, retryButton, calsaRaLogo);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    public static CalsaraErrorBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToParent false, but parent is still passed so the
        // inflater can build layout params from it. The view is then added by hand only when
        // asked. With attachToParent true, a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.fragment_calsara_mobile_error, parent, /*attachToParent=*/false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
