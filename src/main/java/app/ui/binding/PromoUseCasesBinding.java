/*
 * Binds the fragment_promo_use_cases layout, which has a ConstraintLayout root, to typed fields: a
 * skip button, a ProgressBar spinner, the promo image, text and title, and a NestedScrollView.
 * inflate inflates the layout and then calls bind. bind finds each child below the root in a fixed
 * order and returns a holder with final fields, or throws naming the first ID that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class PromoUseCasesBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button skipButton;

    @NonNull
    public final ProgressBar loadingSpinner;

    @NonNull
    public final ImageView promoImage;

    @NonNull
    public final TextView promoText;

    /**
     * titleText is bound from the promoTitle ID. promoImage and promoText also keep their
     * camelCase ID names, unlike action_skip, loading_spinner and scroll_view, so use the exact
     * names when renaming.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final NestedScrollView scrollView;

    private PromoUseCasesBinding(@NonNull ConstraintLayout rootView, @NonNull Button skipButton,
            @NonNull ProgressBar loadingSpinner, @NonNull ImageView promoImage,
            @NonNull TextView promoText, @NonNull TextView titleText,
            @NonNull NestedScrollView scrollView) {
        this.rootView = rootView;
        this.skipButton = skipButton;
        this.loadingSpinner = loadingSpinner;
        this.promoImage = promoImage;
        this.promoText = promoText;
        this.titleText = titleText;
        this.scrollView = scrollView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromoUseCasesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; a true attachToParent adds it to parent afterward, so parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.fragment_promo_use_cases, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromoUseCasesBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is action_skip, loading_spinner, promoImage, promoText, promoTitle,
        // scroll_view. With loading_spinner and scroll_view both absent, the break occurs at
        // loading_spinner and the message names only that ID.
        missingId: {
            id = R.id.action_skip;
            Button skipButton = ViewBindings.findChildViewById(rootView, id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.loading_spinner;
            ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = R.id.promoImage;
            ImageView promoImage = ViewBindings.findChildViewById(rootView, id);
            if (promoImage == null) {
                break missingId;
            }

            id = R.id.promoText;
            TextView promoText = ViewBindings.findChildViewById(rootView, id);
            if (promoText == null) {
                break missingId;
            }

            id = R.id.promoTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The ConstraintLayout cast comes last, after every child is found.
            return new PromoUseCasesBinding((ConstraintLayout) rootView, skipButton, loadingSpinner,
                    promoImage, promoText, titleText, scrollView);
        }
        // getResourceName converts the failing int ID into its package:type/entry form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
