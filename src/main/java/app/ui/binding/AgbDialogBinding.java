/*
 * Holds typed references to the three views of the fragment_dialog_agb layout: a LinearLayout root
 * with two LoadingButtonView buttons and a TextView. Callers either call inflate, which creates
 * the layout and then calls bind, or pass an already inflated view straight to bind. Both paths
 * end with the same checked lookups.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;


public final class AgbDialogBinding {

    /**
     * Kept private and exposed through getRoot. It is the view given to bind, cast to
     * LinearLayout.
     */
    private final LinearLayout root;
    public final LoadingButtonView acceptButton;
    public final TextView agbText;
    public final LoadingButtonView declineButton;

    private AgbDialogBinding(LinearLayout root, LoadingButtonView acceptButton,
            TextView agbText, LoadingButtonView declineButton) {
        this.root = root;
        this.acceptButton = acceptButton;
        this.agbText = agbText;
        this.declineButton = declineButton;
    }



    public static AgbDialogBinding bind(View rootView) {
        int id;
        // Each lookup that returns null sets id and breaks out of this block, so the exception
        // below names only the first absent view. The three checks run in the order accept, agb,
        // decline.
        missingId: {
            LoadingButtonView acceptButton = (LoadingButtonView) ViewBindings.findChildViewById(rootView, R.id.accept);
            if (acceptButton == null) { id = R.id.accept; break missingId; }

            TextView agbText = (TextView) ViewBindings.findChildViewById(rootView, R.id.agb);
            if (agbText == null) { id = R.id.agb; break missingId; }

            LoadingButtonView declineButton = (LoadingButtonView) ViewBindings.findChildViewById(rootView, R.id.decline);
            if (declineButton == null) { id = R.id.decline; break missingId; }

            return new AgbDialogBinding((LinearLayout) rootView, acceptButton, agbText,
                    declineButton);
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }

    public static AgbDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dialog_agb, parent, /*attachToParent=*/false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
