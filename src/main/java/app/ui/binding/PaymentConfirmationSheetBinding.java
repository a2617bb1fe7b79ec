/*
 * Holds typed references to the views of the payment confirmation sheet: product, payment method,
 * voucher and action buttons. Three sections come from included layouts and are stored as their
 * own binding objects, not as plain views. inflate builds R.layout.payment_confirmation_sheet and
 * passes its root to bind. bind casts the root, resolves each child by ID and wraps each include
 * through that binding's bind. Only after every lookup succeeds does it call the private
 * constructor. The first missing ID ends with an exception that names it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.divider.MaterialDivider;

/**
 * Created only through bind, because the constructor is private. The final fields tie one instance
 * to one inflated sheet.
 */
public final class PaymentConfirmationSheetBinding {
    /**
     * Root of the sheet, returned by getRoot as a ScrollView.
     */
    private final ScrollView rootView;

    /**
     * Same object as rootView: bind casts the root once for this field and again for rootView, so
     * both refer to one view.
     */
    public final ScrollView scrollView;

    public final Button cancelButton;

    public final ConstraintLayout container;

    public final MaterialDivider divider1;

    public final MaterialDivider divider2;

    /**
     * Binding for the included GTC section. Its own views are reached through this object, not
     * through fields of this class.
     */
    public final GtcPaymentInformationBinding gtcLayout;

    public final LoadingButtonView payButton;

    public final TextView paymentMethodAmount;

    public final TextView paymentMethodExpired;

    public final ImageView paymentMethodLogo;

    public final TextView paymentMethodMaskedAlias;

    public final TextView paymentMethodSectionTitle;

    /**
     * Binding for the included payment methods section, built from the view found under
     * R.id.payment_methods_layout.
     */
    public final PaymentMethodsSectionBinding paymentMethodsLayout;

    public final TextView productName;

    public final TextView productPrice;

    public final TextView title;

    public final TextView voucherCode1Amount;

    public final TextView voucherCode1Name;

    public final ImageView voucherCode1Remove;

    public final ProgressBar voucherCode1Spinner;

    /**
     * Binding for the included voucher input section, built from the view found under
     * R.id.voucher_layout.
     */
    public final VoucherInputBinding voucherLayout;

    public final TextView voucherSectionTitle;

    /**
     * Only stores references. bind, its only caller, has already checked every view it passes.
     */
    private PaymentConfirmationSheetBinding(ScrollView rootView,
            ScrollView scrollView, Button cancelButton,
            ConstraintLayout container, MaterialDivider divider1,
            MaterialDivider divider2, GtcPaymentInformationBinding gtcLayout,
            LoadingButtonView payButton, TextView paymentMethodAmount,
            TextView paymentMethodExpired, ImageView paymentMethodLogo,
            TextView paymentMethodMaskedAlias,
            TextView paymentMethodSectionTitle,
            PaymentMethodsSectionBinding paymentMethodsLayout,
            TextView productName, TextView productPrice, TextView title,
            TextView voucherCode1Amount, TextView voucherCode1Name,
            ImageView voucherCode1Remove, ProgressBar voucherCode1Spinner,
            VoucherInputBinding voucherLayout, TextView voucherSectionTitle) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.cancelButton = cancelButton;
        this.container = container;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.gtcLayout = gtcLayout;
        this.payButton = payButton;
        this.paymentMethodAmount = paymentMethodAmount;
        this.paymentMethodExpired = paymentMethodExpired;
        this.paymentMethodLogo = paymentMethodLogo;
        this.paymentMethodMaskedAlias = paymentMethodMaskedAlias;
        this.paymentMethodSectionTitle = paymentMethodSectionTitle;
        this.paymentMethodsLayout = paymentMethodsLayout;
        this.productName = productName;
        this.productPrice = productPrice;
        this.title = title;
        this.voucherCode1Amount = voucherCode1Amount;
        this.voucherCode1Name = voucherCode1Name;
        this.voucherCode1Remove = voucherCode1Remove;
        this.voucherCode1Spinner = voucherCode1Spinner;
        this.voucherLayout = voucherLayout;
        this.voucherSectionTitle = voucherSectionTitle;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Looks up each child below rootView in a fixed order and stops at the first null, so only one
     * missing ID is reported. A found view of the wrong class throws ClassCastException at its
     * cast.
     */
    public static PaymentConfirmationSheetBinding bind(View rootView) {
        // Before each lookup id is set to that lookup's ID, so after a break it names the view
        // that was not found.
        int id;
        missingId: {
            // This cast runs before any lookup, unlike the root casts in similar bind methods. A
            // root that is not a ScrollView fails here before any ID is checked.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.cancel_btn;
            Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The divider fields divider1 and divider2 are looked up under R.id.divier1 and
            // R.id.divier2, as those IDs stand. Any rename must change both the layout and this
            // code.
            id = R.id.divier1;
            MaterialDivider divider1 = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.divier2;
            MaterialDivider divider2 = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = R.id.gtc_layout;
            // An include is found as a plain View because only its own binding knows its inner
            // structure.
            View gtcLayout = ViewBindings.findChildViewById(rootView, id);
            if (gtcLayout == null) {
                break missingId;
            }
            // The nested bind runs at once, before the later IDs of this sheet are checked. The
            // stored field is the returned binding, not the found view.
            GtcPaymentInformationBinding binding_gtcLayout = GtcPaymentInformationBinding.bind(gtcLayout);

            id = R.id.pay_btn;
            LoadingButtonView payButton = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }

            id = R.id.payment_method_amount;
            TextView paymentMethodAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodAmount == null) {
                break missingId;
            }

            id = R.id.payment_method_expired;
            TextView paymentMethodExpired = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodExpired == null) {
                break missingId;
            }

            id = R.id.payment_method_logo;
            ImageView paymentMethodLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodLogo == null) {
                break missingId;
            }

            id = R.id.payment_method_masked_alias;
            TextView paymentMethodMaskedAlias = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodMaskedAlias == null) {
                break missingId;
            }

            id = R.id.payment_method_section_title;
            TextView paymentMethodSectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodSectionTitle == null) {
                break missingId;
            }

            id = R.id.payment_methods_layout;
            View paymentMethodsLayout = ViewBindings.findChildViewById(rootView, id);
            if (paymentMethodsLayout == null) {
                break missingId;
            }
            // Same include pattern as the GTC section: the located view is handed to
            // PaymentMethodsSectionBinding.bind, and its result is what the constructor receives.
            PaymentMethodsSectionBinding binding_paymentMethodsLayout = PaymentMethodsSectionBinding.bind(paymentMethodsLayout);

            id = R.id.product_name;
            TextView productName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (productName == null) {
                break missingId;
            }

            id = R.id.product_price;
            TextView productPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (productPrice == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // This ID is spelled voucher_code_1_amount while the next three use voucher_code1_.
            // Each must match the layout exactly, or the lookup breaks out at that point.
            id = R.id.voucher_code_1_amount;
            TextView voucherCode1Amount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (voucherCode1Amount == null) {
                break missingId;
            }

            id = R.id.voucher_code1_name;
            TextView voucherCode1Name = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (voucherCode1Name == null) {
                break missingId;
            }

            id = R.id.voucher_code1_remove;
            ImageView voucherCode1Remove = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (voucherCode1Remove == null) {
                break missingId;
            }

            id = R.id.voucher_code1_spinner;
            ProgressBar voucherCode1Spinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (voucherCode1Spinner == null) {
                break missingId;
            }

            id = R.id.voucher_layout;
            View voucherLayout = ViewBindings.findChildViewById(rootView, id);
            if (voucherLayout == null) {
                break missingId;
            }
            // Wraps the voucher include the same way. The voucher section title lookup that
            // follows runs only after this nested bind returns.
            VoucherInputBinding binding_voucherLayout = VoucherInputBinding.bind(voucherLayout);

            id = R.id.voucher_section_title;
            TextView voucherSectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (voucherSectionTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The second cast of rootView yields the
            // same object already stored as scrollView.
            return new PaymentConfirmationSheetBinding((ScrollView) rootView, scrollView,
                    cancelButton, container, divider1, divider2, binding_gtcLayout, payButton,
                    paymentMethodAmount, paymentMethodExpired, paymentMethodLogo,
                    paymentMethodMaskedAlias, paymentMethodSectionTitle,
                    binding_paymentMethodsLayout, productName, productPrice, title,
                    voucherCode1Amount, voucherCode1Name, voucherCode1Remove, voucherCode1Spinner,
                    binding_voucherLayout, voucherSectionTitle);
        }
        // getResourceName turns the numeric ID into a name of the form package:id/entry. A missing
        // pay_btn, for example, gives a message ending in :id/pay_btn.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null: it returns a full binding or throws here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false, because attaching calls
     * parent.addView.
     */
    public static PaymentConfirmationSheetBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the sheet's own ScrollView root rather than parent. A
        // non-null parent still supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.payment_confirmation_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional attach. If bind throws, the sheet has already been
        // added to parent.
        return bind(root);
    }

}
