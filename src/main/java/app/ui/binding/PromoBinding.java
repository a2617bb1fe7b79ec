/*
 * Holds typed references to the views of the fragment_promo layout, which has a RelativeLayout
 * root: a LoadingButtonView, left and right chevron images, a progress LinearLayout and a
 * ViewPager. inflate creates the tree and defers to bind. bind checks each required child in turn
 * and either builds the holder with final fields or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

public final class PromoBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LoadingButtonView goButton;

    @NonNull
    public final ImageView chevronLeft;

    @NonNull
    public final ImageView chevronRight;

    @NonNull
    public final LinearLayout progressGroup;

    /**
     * Found by the view_pager ID. bind checks it last, so it is reported only if the four views
     * before it exist.
     */
    @NonNull
    public final ViewPager viewPager;

    private PromoBinding(@NonNull RelativeLayout rootView,
            @NonNull LoadingButtonView goButton, @NonNull ImageView chevronLeft,
            @NonNull ImageView chevronRight, @NonNull LinearLayout progressGroup,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.goButton = goButton;
        this.chevronLeft = chevronLeft;
        this.chevronRight = chevronRight;
        this.progressGroup = progressGroup;
        this.viewPager = viewPager;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PromoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. The view is attached below when
        // requested, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_promo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PromoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before every lookup so the failure path after the block can name the
            // view. For example, with chevron_left missing, action_go is found, the block breaks
            // with id set to chevron_left, and chevron_right, progress_group and view_pager are
            // not searched.
            id = R.id.action_go;
            LoadingButtonView goButton = ViewBindings.findChildViewById(rootView, id);
            if (goButton == null) {
                break missingId;
            }

            id = R.id.chevron_left;
            ImageView chevronLeft = ViewBindings.findChildViewById(rootView, id);
            if (chevronLeft == null) {
                break missingId;
            }

            id = R.id.chevron_right;
            ImageView chevronRight = ViewBindings.findChildViewById(rootView, id);
            if (chevronRight == null) {
                break missingId;
            }

            id = R.id.progress_group;
            LinearLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
            if (progressGroup == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The RelativeLayout cast runs last; a root of another type throws ClassCastException
            // only after all five children are found.
            return new PromoBinding((RelativeLayout) rootView, goButton, chevronLeft, chevronRight,
                    progressGroup, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
