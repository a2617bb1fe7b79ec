/*
 * Binds the trip_detail_item_leg_stop layout: a ConstraintLayout with a circle image, top and
 * bottom line views, and stop name and time texts. bind resolves each child by ID and fails on the
 * first one absent. inflate builds the layout, optionally adds it to parent, then calls bind.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;


public final class LegStopItemBinding {

    private final ConstraintLayout root;
    public final ImageView circle;
    /**
     * lineBottom and lineTop are kept as plain View, so only View-level properties such as
     * visibility are reachable without a cast.
     */
    public final View lineBottom;
    public final View lineTop;
    public final TextView stopNameTv;
    public final TextView stopTimeTv;

    private LegStopItemBinding(ConstraintLayout root, ImageView circle, View lineBottom,
            View lineTop, TextView stopNameTv, TextView stopTimeTv) {
        this.root = root;
        this.circle = circle;
        this.lineBottom = lineBottom;
        this.lineTop = lineTop;
        this.stopNameTv = stopNameTv;
        this.stopTimeTv = stopTimeTv;
    }



    public static LegStopItemBinding bind(View rootView) {
        int id;
        // A null lookup sets id and leaves the block early, skipping the constructor. The order
        // circle, line_bottom, line_top, stop_name_tv, stop_time_tv decides which ID is reported
        // when several are absent.
        missingId: {
            ImageView circle = (ImageView) ViewBindings.findChildViewById(rootView, R.id.circle);
            if (circle == null) { id = R.id.circle; break missingId; }

            View lineBottom = ViewBindings.findChildViewById(rootView, R.id.line_bottom);
            if (lineBottom == null) { id = R.id.line_bottom; break missingId; }

            View lineTop = ViewBindings.findChildViewById(rootView, R.id.line_top);
            if (lineTop == null) { id = R.id.line_top; break missingId; }

            TextView stopNameTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.stop_name_tv);
            if (stopNameTv == null) { id = R.id.stop_name_tv; break missingId; }

            TextView stopTimeTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.stop_time_tv);
            if (stopTimeTv == null) { id = R.id.stop_time_tv; break missingId; }

            // The root cast comes last, so a root that is not a ConstraintLayout fails only after
            // all five children were found.
            return new LegStopItemBinding((ConstraintLayout) rootView, circle, lineBottom,
                    lineTop, stopNameTv, stopTimeTv);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    public static LegStopItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.trip_detail_item_leg_stop, parent, /*attachToParent=*/false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
