/*
 * Shows a bottom-sheet purchase summary for one reservation and lets the user pick or add a
 * payment method, apply a voucher, accept terms and pay. It borrows its view model from the first
 * fragment in the parent fragment manager, so onCreate must run before anything touches viewModel.
 * Clicks forward requests to the view model, and the LiveData observers feed the results back:
 * loading flags, the applied voucher, errors and payment events. Most of them end in
 * updateBuyButton, which chooses the pay button's label, action and enabled state. On dismiss the
 * sheet either passes the paid ticket id back to the payment fragment or asks it to show its
 * cancel dialog.
 */
package ch.bls.vbe.features.checkoutpayment

import app.analytics.TrackingEvent2
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.vbe.shop.Price
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation
import ch.bls.vbe.utils.extentions.icon
import ch.bls.vbe.utils.extentions.showKeyboard
import ch.bls.vbe.utils.extentions.toAliasPaymentMethod
import ch.datatrans.payment.CardInfo2
import app.checkoutpayment.AbstractPaymentFragment
import app.checkoutpayment.CheckoutPaymentConfirmationBaseFragment
import app.checkoutpayment.CheckoutPaymentConfirmationFragmentArgs
import app.checkoutpayment.CheckoutViewModel
import app.checkoutpayment.PaymentProcessState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import app.ui.binding.PaymentConfirmationSheetBinding
import app.payment2.DatatransPaymentFactory
import app.payment.list.PaymentMethodAdapter
import snackbar.SnackbarBuilder
import snackbar.SnackbarStyle
import javax.inject.Inject

/**
 * Dialog fragment whose view state exists only between onCreateView and onDestroyView; every
 * helper that goes through binding must run inside that window.
 */
class CheckoutPaymentConfirmationFragment : CheckoutPaymentConfirmationBaseFragment() {
    @Inject
    lateinit var paymentFactory: DatatransPaymentFactory
    /**
     * Null outside the view lifecycle; the binding getter uses !! and throws if it is read then.
     */
    private var _binding: PaymentConfirmationSheetBinding? = null
    private lateinit var checkoutPaymentMethodAdapter: PaymentMethodAdapter
    private lateinit var paymentFragment: AbstractPaymentFragment
    /**
     * Lazily taken from paymentFragment, which is lateinit, so reading viewModel before onCreate
     * has assigned paymentFragment throws UninitializedPropertyAccessException.
     */
    private val viewModel: CheckoutViewModel by lazy { paymentFragment.createViewModel() }

    private val navArgs: CheckoutPaymentConfirmationFragmentArgs by navArgs()
    /**
     * Set only by the HandleSuccess event; onDismiss uses null versus non-null to decide between
     * cancelling and handing over a ticket.
     */
    private var pendingPaymentId: String? = null
    /**
     * Lists every profile payment method except the selected one, matched by aliasCC, so the list
     * only offers alternatives. With no selection the comparison is against null, so methods
     * without an aliasCC are dropped too. No profile yields an empty list.
     */
    private fun loadPaymentMethods() {
        val paymentMethods = this.paymentMethods?.toMutableList() ?: mutableListOf()
        paymentMethods.removeAll {
            it.aliasCC == viewModel.paymentMethod?.aliasCC
        }
        checkoutPaymentMethodAdapter.setData(paymentMethods)
    }

    /**
     * Reads viewModel.paymentMethod, so onViewCreated must assign the default method before this
     * runs.
     */
    private fun bindOverviewTexts() {
        binding.title.text = getString(R.string.purchase_overview_title)
        binding.productName.text = reservation.productName
        binding.productPrice.text = reservation.price.toString()
        updateSelectedPaymentMethod()
        // Shows the price after any voucher discount, not the raw reservation price shown above
        // it.
        binding.paymentMethodAmount.text = viewModel.applyVoucherDiscount(productPrice = reservation.price).toString()
        binding.paymentMethodExpired.text = getString(R.string.purchase_overview_error_expired_payment_method)
        binding.voucherSectionTitle.text = getString(R.string.purchase_overview_vouchers_title)
        binding.paymentMethodsLayout.toggleText.text =
            getString(R.string.purchase_overview_change_payment_method)
        binding.paymentMethodsLayout.addPaymentMethod.addPaymentMethod.text =
            getString(R.string.purchase_overview_add_payment_method)
        binding.voucherLayout.voucherText.text = getString(R.string.purchase_overview_add_voucher)
        binding.voucherLayout.verificationButton.text = getString(R.string.purchase_overview_verify_voucher)
        binding.voucherLayout.voucherCodeInput.hint = getString(R.string.purchase_overview_placeholder_voucher)
        updateBuyButton(false)
        binding.cancelButton.text = getString(R.string.global_action_cancel)
    }

    private fun setupClickListeners() {
        // Tapping either the voucher name or its remove icon removes the applied voucher.
        binding.voucherCode1Remove.setOnClickListener {
            viewModel.removeVoucher()
        }
        binding.voucherCode1Name.setOnClickListener {
            viewModel.removeVoucher()
        }
        binding.paymentMethodsLayout.toggleButton.setOnClickListener {
            if (binding.paymentMethodsLayout.expandableContent.isExpanded) {
                collapsePaymentList()
            } else {
                expandPaymentList()
            }
        }

        binding.paymentMethodsLayout.addPaymentMethod.root.setOnClickListener { openAddPaymentMethod() }
        // The field and its error are cleared first; when the section is open, resetVoucherInput
        // then collapses it.
        binding.voucherLayout.toggleInput.setOnClickListener {
            binding.voucherLayout.voucherInputLayout.editText?.text?.clear()
            binding.voucherLayout.voucherInputLayout.error = ""
            if (binding.voucherLayout.expandableContent.isExpanded) {
                resetVoucherInput()
            } else {
                showVoucherInput()
            }
        }

        // Any text in the code field disables buying, through the final check in updateBuyButton,
        // until the code is verified or cleared. A non-blank code enables the verify button.
        binding.voucherLayout.voucherCodeInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.voucherLayout.voucherInputLayout.error = ""
                setVoucherButtonEnabled(!s.isNullOrBlank())
                updateBuyButton(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        })

        // The outcome is not returned here; it arrives later through appliedVoucher on success or
        // voucherLinkError on failure.
        binding.voucherLayout.verificationButton.setOnClickListener {
            binding.voucherLayout.voucherInputLayout.error = ""
            viewModel.linkVoucherToReservation(
                binding.voucherLayout.voucherCodeInput.editableText.toString(),
                reservationId = reservation.reservationId
            )
        }

        updateBuyButton(false)

        // The voucher is removed before dismissing; pendingPaymentId is still null, so onDismiss
        // shows the cancel dialog.
        binding.cancelButton.setOnClickListener {
            viewModel.removeVoucher()
            dismiss()
        }
    }

    /**
     * Restores the card icon and zero rotation that expandPaymentList changed, and drops focus and
     * the keyboard from the voucher field.
     */
    private fun collapsePaymentList() {
        binding.voucherLayout.voucherCodeInput.clearFocus()
        binding.paymentMethodsLayout.toggleIcon.animate().rotation(0f)
        binding.paymentMethodsLayout.expandableContent.collapse()
        binding.paymentMethodsLayout.toggleIcon
            .setImageResource(R.drawable.ic_credit_card_18)
        hideKeyboard(requireContext(), binding.voucherLayout.voucherCodeInput)
    }

    private fun setVoucherLayoutVisible(visibled: Boolean) {
        binding.voucherLayout.root.isVisible = visibled
    }

    /**
     * Registration happens in the view model against the activity; the list and button only
     * refresh when a Reset event arrives.
     */
    private fun openAddPaymentMethod() {
        logEvent(TrackingEvent2.TICKET_BUY_ADD_PAYMENT_METHOD)
        viewModel.startPaymentRegistration(requireActivity())
    }

    /**
     * Called from the StartPaymentProcess event after the merchant signature has been obtained.
     * The discounted amount is converted from cents to units, for example 1250 cents becomes 12.5.
     * Payment and merchant ids come from the reservation's payment status.
     */
    private fun startDatatransPayment(
        cardInfo: CardInfo2,
        merchantSignature: String,
    ) {
        paymentFactory.createPayment(
            reservation.reservationStatus.payment.paymentID,
            viewModel.applyVoucherDiscount(productPrice = reservation.price).amountInCents / 100.0,
            requireActivity(),
            viewModel.createPaymentCallback(reservation),
            reservation.reservationStatus.payment.merchantID,
            merchantSignature,
            cardInfo,
        )
    }

    /**
     * Used only when the discounted price is zero or below, so no card or signature is involved.
     */
    private fun submitPayment() {
        viewModel.createVoucherPayment(reservation)
    }

    /**
     * A true isLoading only switches the button to its loading state and returns, leaving the
     * label, listener and enabled flag as they were; false or null runs the full evaluation. The
     * cases are checked in order: free purchase, missing payment method, expired method, normal
     * payment. The terms and voucher-text checks at the end can then disable whichever case was
     * chosen.
     */
    private fun updateBuyButton(
        isLoading: Boolean? = false,
    ) {
        if (isLoading == true) {
            binding.payButton.setLoading(true)
            return
        }
        binding.payButton.setLoading(false)
        val price = viewModel.applyVoucherDiscount(productPrice = reservation.price)
        val zeroAmount = Price(0, price.currency)
        val paymentMethod = viewModel.paymentMethod
        binding.paymentMethodAmount.isVisible = true
        // True when the price is at most zero. For example, a 10.00 ticket with a 10.00 voucher
        // becomes 0.00 and goes straight to submitPayment.
        if (zeroAmount.biggerOrEqualThan(price)) {
            binding.payButton.setText(getString(R.string.purchase_overview_buy_now))
            binding.payButton.isEnabled = true
            binding.payButton.setOnClickListener {
                submitPayment()
            }
        } else if (paymentMethod?.paymentType == null) {
            binding.payButton.setText(getString(R.string.purchase_overview_add_payment_method))
            binding.payButton.isEnabled = true
            binding.payButton.setOnClickListener {
                openAddPaymentMethod()
            }
        } else {
            // No listener is set in this branch, so any earlier listener stays attached, but the
            // button is disabled and the amount is hidden.
            if (paymentMethod.isExpired) {
                binding.paymentMethodAmount.isVisible = false
                binding.payButton.setText(getString(R.string.purchase_overview_buy_now))
                binding.payButton.isEnabled = false
            } else {
                binding.payButton.setText(getString(R.string.purchase_overview_buy_now))
                binding.payButton.isEnabled = true
                binding.payButton.setOnClickListener {
                    // The click only asks for a merchant signature; the payment itself starts when
                    // the view model emits StartPaymentProcess.
                    viewModel.requestMerchantSignature(
                        reservationId = reservation.reservationId,
                        price = viewModel.applyVoucherDiscount(productPrice = reservation.price),
                        aliasPaymentMethod = paymentMethod.toAliasPaymentMethod(),
                    )
                }
            }
        }
        // Buying stays disabled while the terms are not accepted or an unverified voucher code is entered
        if ((gtcLink != null && !binding.gtcLayout.acceptGtcSwitch.isChecked) ||
            !binding.voucherLayout.voucherCodeInput.text.isNullOrBlank()
        ) {
            binding.payButton.isEnabled = false
        }
    }

    /**
     * Called after a new selection and on a Reset event, so the list, the selected method's row
     * and the button stay consistent with each other.
     */
    private fun refreshPaymentState() {
        loadPaymentMethods()
        updateSelectedPaymentMethod()
        updateBuyButton(false)
    }

    /**
     * Reloads the list on every expansion so it reflects the current selection; the icon becomes a
     * plus rotated 45 degrees until collapsePaymentList restores it.
     */
    private fun expandPaymentList() {
        loadPaymentMethods()
        binding.paymentMethodsLayout.toggleIcon
            .setImageResource(R.drawable.ic_plus_action)
        binding.paymentMethodsLayout.toggleIcon.animate().rotation(45f)
        binding.paymentMethodsLayout.expandableContent.expand()
    }

    /**
     * setText("") also fires the text watcher, which disables the verify button and re-evaluates
     * the buy button before the explicit call at the end.
     */
    private fun resetVoucherInput() {
        binding.voucherLayout.voucherCodeInput.setText("")
        binding.voucherLayout.voucherCodeInput.clearFocus()
        binding.voucherLayout.voucherIcon.animate().rotation(0f)
        binding.voucherLayout.voucherText.text = getString(R.string.purchase_overview_add_voucher)
        binding.voucherLayout.expandableContent.collapse()
        hideKeyboard(requireContext(), binding.voucherLayout.voucherCodeInput)
        updateBuyButton(false)
    }

    /**
     * Shows maskedCC, or the method name when the masked value is blank. With no method, the title
     * becomes invisible but keeps its space, while the logo and the expired notice are removed.
     */
    private fun updateSelectedPaymentMethod() {
        val paymentMethod = viewModel.paymentMethod
        if (paymentMethod != null) {
            binding.paymentMethodSectionTitle.text = getString(R.string.purchase_overview_payment_method_prefix)
            binding.paymentMethodLogo.setImageResource(paymentMethod.icon())
            binding.paymentMethodMaskedAlias.text =
                if (paymentMethod.maskedCC.isNullOrBlank()) paymentMethod.name else paymentMethod.maskedCC
            binding.paymentMethodExpired.text = getString(R.string.purchase_overview_error_expired_payment_method)
            binding.paymentMethodSectionTitle.isVisible = true
            binding.paymentMethodLogo.isVisible = true
            binding.paymentMethodExpired.isVisible = paymentMethod.isExpired
        } else {
            binding.paymentMethodMaskedAlias.text = getString(R.string.purchase_overview_remaining)
            binding.paymentMethodSectionTitle.isInvisible = true
            binding.paymentMethodLogo.isVisible = false
            binding.paymentMethodExpired.isVisible = false
        }
    }

    /**
     * The label turns into cancel, so the same toggle now closes the input through
     * resetVoucherInput.
     */
    private fun showVoucherInput() {
        binding.voucherLayout.voucherIcon.animate().rotation(45f)
        binding.voucherLayout.voucherText.text = getString(R.string.global_action_cancel)
        binding.voucherLayout.voucherCodeInput.requestFocus()
        showKeyboard(binding.voucherLayout.voucherCodeInput)
        binding.voucherLayout.expandableContent.expand()
    }

    /**
     * Null means no terms section is shown and the accept switch does not gate the buy button.
     */
    private val gtcLink: String?
        get() = navArgs.additionalGtc

    private val binding: PaymentConfirmationSheetBinding
        get() = _binding!!

    /**
     * Null when the view model has no profile.
     */
    private val paymentMethods: List<PaymentMethod>?
        get() = viewModel.getProfile()?.paymentMethods?.toMutableList()

    private val reservation: AbstractReservation
        get() = navArgs.reservationToPay

    private fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The terms link is built as an HTML anchor around the localized term, but a tap anywhere on
     * the text opens gtcLink through ACTION_VIEW. Toggling the switch re-runs updateBuyButton so
     * acceptance enables or disables buying.
     */
    private fun setupPaymentInfo() {
        binding.gtcLayout.root.isVisible = gtcLink != null
        binding.gtcLayout.paymentInformationTitle.text = getString(R.string.purchase_overview_payment_info_title)
        binding.gtcLayout.paymentInformationText.text = getString(R.string.purchase_overview_payment_info_text)
        val gtcTextKey = getString(R.string.purchase_overview_general_terms_and_conditions)
        val gtcText =
            getString(
                R.string.purchase_overview_accept_gtc_template,
                "<a href=\"${gtcLink}\">$gtcTextKey</a>",
            )
        binding.gtcLayout.acceptGtcText.text = HtmlCompat.fromHtml(gtcText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.gtcLayout.acceptGtcText.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gtcLink)))
        }
        binding.gtcLayout.acceptGtcSwitch.setOnCheckedChangeListener { _, _ -> updateBuyButton(false) }
    }

    /**
     * Must run before any loadPaymentMethods call, because checkoutPaymentMethodAdapter is
     * lateinit.
     */
    private fun setupPaymentList() {
        binding.paymentMethodsLayout.paymentMethodsList.setLayoutManager(LinearLayoutManager(requireActivity()))
        val dividerDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_items_payment_confirmation)
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        if (dividerDrawable != null) {
            itemDecoration.setDrawable(dividerDrawable)
        }
        binding.paymentMethodsLayout.paymentMethodsList.addItemDecoration(itemDecoration)

        // Picking a method makes it the selection; refreshPaymentState then removes it from the
        // list and updates the row and the button.
        checkoutPaymentMethodAdapter =
            PaymentMethodAdapter { method ->
                viewModel.paymentMethod = method
                refreshPaymentState()
            }
        binding.paymentMethodsLayout.paymentMethodsList.setAdapter(checkoutPaymentMethodAdapter)
    }

    /**
     * The verify button turns invisible rather than gone, so the spinner takes its place without
     * shifting the layout.
     */
    private fun observeProcessing() {
        viewModel.voucherLoading.observe(viewLifecycleOwner) { isProcessing ->
            binding.voucherLayout.verificationButton.isInvisible = isProcessing
            binding.voucherLayout.spinner.isVisible = isProcessing
        }
    }

    /**
     * Reset refreshes the payment state, StartPaymentProcess launches the card payment, and
     * HandleSuccess records the ticket id before dismissing, so onDismiss can hand the ticket
     * over.
     */
    private fun observeEvents() {
        viewModel.paymentResultEvent.observe(viewLifecycleOwner) {
            when (it) {
                is PaymentProcessState.Reset -> refreshPaymentState()

                is PaymentProcessState.StartPaymentProcess -> startDatatransPayment(it.aliasPaymentMethod, it.merchantSignature)

                is PaymentProcessState.HandleSuccess -> {
                    pendingPaymentId = it.ticketId
                    viewModel.clearSelectedTraveller()
                    dismiss()
                }
            }
        }
    }

    /**
     * The verify button is enabled only when nothing is loading and a code has been typed; the
     * same flag drives the buy button's spinner.
     */
    private fun observeButtonState() {
        viewModel.isPaymentLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.voucherLayout.verificationButton.isEnabled =
                !isLoading && !binding.voucherLayout.voucherCodeInput.text.isNullOrBlank()
            updateBuyButton(isLoading)
        }
    }

    private fun observeProcessingImages() {
        viewModel.isRemoveVoucherLoading.observe(viewLifecycleOwner) { processing ->
            binding.voucherCode1Remove.isInvisible = processing
            binding.voucherCode1Spinner.isVisible = processing
        }
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they stop with the view and are registered
     * again if the view is recreated.
     */
    private fun observeViewModel() {
        observeEvents()
        observeButtonState()
        observeProcessing()
        observeProcessingImages()
        observeVoucher()

        viewModel.paymentError.observe(viewLifecycleOwner) {
            // The error's code is used as a string resource id.
            showSnackbar(getString(it.code))
        }

        observeErrors()
    }

    /**
     * An applied voucher hides the entry section, resets the input and shows the voucher's code
     * with its value prefixed by a minus. Without one, the entry section returns and the applied
     * row stops reacting to taps.
     */
    private fun observeVoucher() {
        viewModel.appliedVoucher.observe(viewLifecycleOwner) { voucher ->
            val hasAppliedVoucher = voucher != null
            if (hasAppliedVoucher) {
                binding.voucherCode1Remove.isClickable = true
                binding.voucherCode1Name.isClickable = true
                binding.voucherCode1Name.text = voucher?.code
                binding.voucherCode1Amount.text = "-${voucher?.value}"
                setVoucherLayoutVisible(false)
                resetVoucherInput()
            } else {
                binding.voucherCode1Remove.isClickable = false
                binding.voucherCode1Name.isClickable = false
                binding.voucherCode1Name.clearComposingText()
                binding.voucherCode1Amount.clearComposingText()
                setVoucherLayoutVisible(true)
            }

            binding.voucherSectionTitle.isVisible = hasAppliedVoucher
            binding.voucherCode1Remove.isVisible = hasAppliedVoucher
            binding.voucherCode1Name.isVisible = hasAppliedVoucher
            binding.voucherCode1Amount.isVisible = hasAppliedVoucher

            updateBuyButton(false)
            // Refreshes the amount because the discount has changed.
            binding.paymentMethodAmount.text = viewModel.applyVoucherDiscount(productPrice = reservation.price).toString()
        }
    }

    /**
     * Shows the error under the field and disables verify; typing again clears the error and
     * re-enables verify through the text watcher.
     */
    private fun observeErrors() {
        viewModel.voucherLinkError.observe(viewLifecycleOwner) { errorDialog ->
            setVoucherButtonEnabled(false)
            binding.voucherLayout.voucherInputLayout.error = getString(errorDialog.code)
        }
    }

    /**
     * Runs when the dialog is shown. It opens the sheet fully and blocks hiding, dragging and the
     * collapsed state, so the sheet cannot be swiped away. The !! throws if the dialog has no
     * design_bottom_sheet view.
     */
    private fun setupBottomSheet() {
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            behavior.isDraggable = false
            behavior.skipCollapsed = true
        }
    }

    /**
     * Error-styled, long-duration snackbar whose text may wrap to three lines.
     */
    fun showSnackbar(message: String) {
        val snackbar =
            SnackbarBuilder()
                .view(binding.container)
                .message(
                    message,
                ).style(
                    SnackbarStyle(
                        R.color.errorSnackbarBackground,
                        R.color.errorSnackbarBackground,
                        R.color.errorSnackbarText,
                    ),
                ).duration(Snackbar.LENGTH_LONG)
                .build()

        val snackbarText: TextView =
            snackbar
                .view
                .findViewById(R.id.snackbar_text)
        snackbarText.maxLines = 3
        snackbar.show()
    }

    fun setVoucherButtonEnabled(enabled: Boolean) {
        binding.voucherLayout.verificationButton.isEnabled = enabled
    }

    /**
     * The first fragment in the parent fragment manager must be an AbstractPaymentFragment,
     * otherwise this throws. first() also throws when the list is empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentList = parentFragmentManager.fragments
        val firstFragment = fragmentList.first()
        if (firstFragment !is AbstractPaymentFragment) {
            throw IllegalStateException("CallingFragment must inherit from ${AbstractPaymentFragment::class.java.name}")
        }
        paymentFragment = firstFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PaymentConfirmationSheetBinding.inflate(inflater, container, false)
        // Outside taps would dismiss the sheet and, with no pending payment, trigger the cancel
        // dialog; only explicit actions close it.
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the view binding; later binding access throws until the view is created again.
        _binding = null
        super.onDestroyView()
    }

    /**
     * A dismiss without a ticket id counts as a cancellation, including the cancel button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (pendingPaymentId == null) {
            paymentFragment.showCancelDialog()
        } else {
            // Hand the paid ticket to the payment fragment after a short delay
            Handler().postDelayed({
                paymentFragment.handlePaidTicket(pendingPaymentId!!)
            }, 300)
        }
    }

    /**
     * The default payment method is chosen first because the text binding and button logic read
     * it. Observers are registered last; LiveData then delivers any current values, which can run
     * updateBuyButton again.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.paymentMethod = viewModel.getProfile()?.defaultPaymentMethod
        setupBottomSheet()
        bindOverviewTexts()
        setupClickListeners()
        setupPaymentList()
        setupPaymentInfo()
        observeViewModel()
    }
}
