/*
 * Binds an already-inflated voucher input section, whose root must be a LinearLayout, to typed
 * fields. These are the add_remove_voucher icon and text, an ExpandableLayout, a toggle view, a
 * ProgressBar, the code TextInputEditText with its TextInputLayout, and a verification button.
 * There is no inflate method, so the caller supplies the view and passes it to bind. bind resolves
 * all eight children in ID-name order and returns the holder, or throws naming the first ID it
 * could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class VoucherInputBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView voucherIcon;

    @NonNull
    public final TextView voucherText;

    @NonNull
    public final ExpandableLayout expandableContent;

    /**
     * Typed as plain View, so the toggle_voucher_code_input element can be any view type without a
     * cast failing in bind.
     */
    @NonNull
    public final View toggleInput;

    @NonNull
    public final ProgressBar spinner;

    /**
     * voucherCodeInput and voucherInputLayout are separate lookups by ID; nothing here checks that
     * one sits inside the other.
     */
    @NonNull
    public final TextInputEditText voucherCodeInput;

    @NonNull
    public final Button verificationButton;

    @NonNull
    public final TextInputLayout voucherInputLayout;

    private VoucherInputBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView voucherIcon, @NonNull TextView voucherText,
            @NonNull ExpandableLayout expandableContent, @NonNull View toggleInput,
            @NonNull ProgressBar spinner, @NonNull TextInputEditText voucherCodeInput,
            @NonNull Button verificationButton, @NonNull TextInputLayout voucherInputLayout) {
        this.rootView = rootView;
        this.voucherIcon = voucherIcon;
        this.voucherText = voucherText;
        this.expandableContent = expandableContent;
        this.toggleInput = toggleInput;
        this.spinner = spinner;
        this.voucherCodeInput = voucherCodeInput;
        this.verificationButton = verificationButton;
        this.voucherInputLayout = voucherInputLayout;
    }

    /**
     * Returns the LinearLayout root that bind was given, after its cast.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoucherInputBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check jumps past the return to the throw below with id still set. For
        // example, if verification_spinner is absent, the four earlier views are found, id is left
        // at verification_spinner, and the last three IDs are not searched.
        missingId: {
            id = R.id.add_remove_voucher_ic;
            ImageView voucherIcon = ViewBindings.findChildViewById(rootView, id);
            if (voucherIcon == null) {
                break missingId;
            }

            id = R.id.add_remove_voucher_text;
            TextView voucherText = ViewBindings.findChildViewById(rootView, id);
            if (voucherText == null) {
                break missingId;
            }

            id = R.id.expandable_voucher_content;
            ExpandableLayout expandableContent = ViewBindings.findChildViewById(rootView, id);
            if (expandableContent == null) {
                break missingId;
            }

            id = R.id.toggle_voucher_code_input;
            View toggleInput = ViewBindings.findChildViewById(rootView, id);
            if (toggleInput == null) {
                break missingId;
            }

            id = R.id.verification_spinner;
            ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.voucher_code_input;
            TextInputEditText voucherCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (voucherCodeInput == null) {
                break missingId;
            }

            id = R.id.voucher_code_verification_btn;
            Button verificationButton = ViewBindings.findChildViewById(rootView, id);
            if (verificationButton == null) {
                break missingId;
            }

            id = R.id.voucher_input_layout;
            TextInputLayout voucherInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (voucherInputLayout == null) {
                break missingId;
            }

            // The LinearLayout cast runs only once all eight children exist; another root type
            // then throws ClassCastException.
            return new VoucherInputBinding((LinearLayout) rootView, voucherIcon, voucherText,
                    expandableContent, toggleInput, spinner, voucherCodeInput, verificationButton,
                    voucherInputLayout);
        }
        // Reached only via a break, so id always names a missing view, and the thrown
        // NullPointerException carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
