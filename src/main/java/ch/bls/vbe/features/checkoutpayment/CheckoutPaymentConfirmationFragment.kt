package ch.bls.vbe.features.checkoutpayment

import analytics.AnalyticsTracker
import analytics.TrackingEvent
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
import ch.datatrans.payment.b_2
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
import snackbar.SnackbarColors
import javax.inject.Inject

class CheckoutPaymentConfirmationFragment : CheckoutPaymentConfirmationBaseFragment() {
    @Inject
    lateinit var datatransPaymentFactory: DatatransPaymentFactory
    private var _binding: PaymentConfirmationSheetBinding? = null
    private lateinit var checkoutPaymentMethodAdapter: PaymentMethodAdapter
    private lateinit var paymentFragment: AbstractPaymentFragment
    /**
     * The view model comes from the payment fragment, so it cannot be read before onCreate has set
     * paymentFragment; the lateinit would throw.
     */
    private val viewModel: CheckoutViewModel by lazy { paymentFragment.createViewModel() }

    private val navArgs: CheckoutPaymentConfirmationFragmentArgs by navArgs()
    private var pendingPaymentId: String? = null
    private fun loadPaymentMethods() {
        // A copy is taken so the removal below never changes the profile's list. A null profile
        // gives an empty list.
        val paymentMethods = this.paymentMethods?.toMutableList() ?: mutableListOf()
        // The method already chosen is left out, so the list offers only alternatives. Every entry
        // sharing its aliasCC is dropped too.
        paymentMethods.removeAll {
            it.aliasCC == viewModel.paymentMethod?.aliasCC
        }
        checkoutPaymentMethodAdapter.setData(paymentMethods)
    }

    private fun bindOverviewTexts() {
        binding.totalCostTitle.text = getString(R.string.purchase_overview_title)
        binding.basketItemName.text = reservation.productName
        binding.basketProductCost.text = reservation.price.toString()
        updateSelectedPaymentMethod()
        binding.price.text = viewModel.applyVoucherDiscount(price = reservation.price).toString()
        binding.upSaleGiftBasket.text = getString(R.string.purchase_overview_error_expired_payment_method)
        binding.voucherLabel.text = getString(R.string.purchase_overview_vouchers_title)
        binding.selectPaymentMethodLayout.selectLayoutTitle.text =
            getString(R.string.purchase_overview_change_payment_method)
        binding.selectPaymentMethodLayout.addButton.addButtonText.text =
            getString(R.string.purchase_overview_add_payment_method)
        binding.addVoucherSection.addVoucherTitle.text = getString(R.string.purchase_overview_add_voucher)
        binding.addVoucherSection.btnAddVoucher.text = getString(R.string.purchase_overview_verify_voucher)
        binding.addVoucherSection.voucherEditText.hint = getString(R.string.purchase_overview_placeholder_voucher)
        // This sets the first button state; the voucher and loading observers recompute it later.
        updateBuyButton(false)
        binding.cancelButton.text = getString(R.string.global_action_cancel)
    }

    private fun setupClickListeners() {
        binding.voucherDeleteIcon.setOnClickListener {
            viewModel.removeVoucher()
        }
        binding.voucherDeleteIconGlass.setOnClickListener {
            viewModel.removeVoucher()
        }
        binding.selectPaymentMethodLayout.selectLayoutBody.setOnClickListener {
            if (binding.selectPaymentMethodLayout.paymentMethodContainer.isExpanded) {
                collapsePaymentList()
            } else {
                expandPaymentList()
            }
        }

        binding.selectPaymentMethodLayout.addButton.root.setOnClickListener { openAddPaymentMethod() }
        binding.addVoucherSection.btnClose.setOnClickListener {
            // Clearing the text fires the TextWatcher, which disables the verify button and
            // re-evaluates the buy button.
            binding.addVoucherSection.voucherTextInput.editText?.text?.clear()
            binding.addVoucherSection.voucherTextInput.error = ""
            if (binding.addVoucherSection.voucherContainer.isExpanded) {
                resetVoucherInput()
            } else {
                showVoucherInput()
            }
        }

        binding.addVoucherSection.voucherEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.addVoucherSection.voucherTextInput.error = ""
                setVoucherButtonEnabled(!s.isNullOrBlank())
                // Any voucher text, even unverified, blocks buying through the final check in
                // updateBuyButton.
                updateBuyButton(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        })

        binding.addVoucherSection.btnAddVoucher.setOnClickListener {
            binding.addVoucherSection.voucherTextInput.error = ""
            viewModel.linkVoucherToReservation(
                binding.addVoucherSection.voucherEditText.editableText.toString(),
                reservationId = reservation.reservationId
            )
        }

        updateBuyButton(false)

        binding.cancelButton.setOnClickListener {
            // The voucher is released before dismissing. pendingPaymentId is still null, so
            // onDismiss shows the cancel dialog.
            viewModel.removeVoucher()
            dismiss()
        }
    }

    private fun collapsePaymentList() {
        binding.addVoucherSection.voucherEditText.clearFocus()
        binding.selectPaymentMethodLayout.plusIcon.animate().rotation(0f)
        binding.selectPaymentMethodLayout.paymentMethodContainer.collapse()
        binding.selectPaymentMethodLayout.plusIcon
            .setImageResource(R.drawable.ic_credit_card_18)
        // Collapsing also hides the keyboard, which may still belong to the voucher field.
        hideKeyboard(requireContext(), binding.addVoucherSection.voucherEditText)
    }

    private fun setVoucherLayoutVisible(visibled: Boolean) {
        binding.addVoucherSection.root.isVisible = visibled
    }

    private fun openAddPaymentMethod() {
        AnalyticsTracker.logEvent(this, TrackingEvent.TICKET_BUY_ADD_PAYMENT_METHOD)
        viewModel.startPaymentRegistration(requireActivity())
    }

    private fun startDatatransPayment(
        cardInfo: b_2,
        merchantSignature: String,
    ) {
        datatransPaymentFactory.createPayment(
            reservation.reservationStatus.payment.paymentID,
            viewModel.applyVoucherDiscount(price = reservation.price).amountInCents / 100.0,
            requireActivity(),
            viewModel.createPaymentCallback(reservation),
            reservation.reservationStatus.payment.merchantID,
            merchantSignature,
            cardInfo,
        )
    }

    private fun submitPayment() {
        viewModel.createVoucherPayment(reservation)
    }

    private fun updateBuyButton(
        isLoading: Boolean? = false,
    ) {
        // While loading, only the spinner changes. Text, enabled state and listener stay as the
        // last full call left them.
        if (isLoading == true) {
            binding.invitationTapButton.setLoading(true)
            return
        }
        binding.invitationTapButton.setLoading(false)
        val price = viewModel.applyVoucherDiscount(price = reservation.price)
        // The zero price uses the discounted price's currency, so the comparison below compares
        // like with like.
        val zeroAmount = Price(0, price.currency)
        val paymentMethod = viewModel.paymentMethod
        binding.price.isVisible = true
        // This is checked first, so a price fully covered by a voucher (0 or less) can be bought
        // without any payment method.
        if (zeroAmount.biggerOrEqualThan(price)) {
            binding.invitationTapButton.setText(getString(R.string.purchase_overview_buy_now))
            binding.invitationTapButton.isEnabled = true
            binding.invitationTapButton.setOnClickListener {
                submitPayment()
            }
        } else if (paymentMethod?.paymentType == null) {
            binding.invitationTapButton.setText(getString(R.string.purchase_overview_add_payment_method))
            binding.invitationTapButton.isEnabled = true
            binding.invitationTapButton.setOnClickListener {
                openAddPaymentMethod()
            }
        } else {
            // An expired method disables the button and hides the price. The old click listener
            // stays attached but cannot fire.
            if (paymentMethod.isExpired) {
                binding.price.isVisible = false
                binding.invitationTapButton.setText(getString(R.string.purchase_overview_buy_now))
                binding.invitationTapButton.isEnabled = false
            } else {
                binding.invitationTapButton.setText(getString(R.string.purchase_overview_buy_now))
                binding.invitationTapButton.isEnabled = true
                binding.invitationTapButton.setOnClickListener {
                    // This only asks for a signature. Payment starts when StartPaymentProcess
                    // arrives in observeEvents.
                    viewModel.requestMerchantSignature(
                        reservationId = reservation.reservationId,
                        amount = viewModel.applyVoucherDiscount(price = reservation.price),
                        selectedPaymentMethod = paymentMethod.toAliasPaymentMethod(),
                    )
                }
            }
        }
        // Buying stays disabled while the terms are not accepted or an unverified voucher code is entered
        if ((gtcLink != null && !binding.paymentInfo.acceptGtc.isChecked) ||
            !binding.addVoucherSection.voucherEditText.text.isNullOrBlank()
        ) {
            // This check runs after every branch, so it also blocks the zero-amount purchase. It
            // is skipped while loading.
            binding.invitationTapButton.isEnabled = false
        }
    }

    /**
     * The list is reloaded first so it drops the newly selected method before the summary and
     * button are redrawn.
     */
    private fun refreshPaymentState() {
        loadPaymentMethods()
        updateSelectedPaymentMethod()
        updateBuyButton(false)
    }

    private fun expandPaymentList() {
        loadPaymentMethods()
        binding.selectPaymentMethodLayout.plusIcon
            .setImageResource(R.drawable.ic_plus_action)
        binding.selectPaymentMethodLayout.plusIcon.animate().rotation(45f)
        binding.selectPaymentMethodLayout.paymentMethodContainer.expand()
    }

    private fun resetVoucherInput() {
        // Emptying the field matters: leftover text would keep the buy button disabled.
        binding.addVoucherSection.voucherEditText.setText("")
        binding.addVoucherSection.voucherEditText.clearFocus()
        binding.addVoucherSection.addVoucherIcon.animate().rotation(0f)
        binding.addVoucherSection.addVoucherTitle.text = getString(R.string.purchase_overview_add_voucher)
        binding.addVoucherSection.voucherContainer.collapse()
        hideKeyboard(requireContext(), binding.addVoucherSection.voucherEditText)
        updateBuyButton(false)
    }

    private fun updateSelectedPaymentMethod() {
        val paymentMethod = viewModel.paymentMethod
        if (paymentMethod != null) {
            binding.paymentLabel.text = getString(R.string.purchase_overview_payment_method_prefix)
            binding.selectedItemIcon.setImageResource(paymentMethod.icon())
            // A blank maskedCC falls back to the method's name.
            binding.selectedItemText.text =
                if (paymentMethod.maskedCC.isNullOrBlank()) paymentMethod.name else paymentMethod.maskedCC
            binding.upSaleGiftBasket.text = getString(R.string.purchase_overview_error_expired_payment_method)
            binding.paymentLabel.isVisible = true
            binding.selectedItemIcon.isVisible = true
            binding.upSaleGiftBasket.isVisible = paymentMethod.isExpired
        } else {
            binding.selectedItemText.text = getString(R.string.purchase_overview_remaining)
            // Invisible rather than gone, so the row keeps its layout space.
            binding.paymentLabel.isInvisible = true
            binding.selectedItemIcon.isVisible = false
            binding.upSaleGiftBasket.isVisible = false
        }
    }

    private fun showVoucherInput() {
        binding.addVoucherSection.addVoucherIcon.animate().rotation(45f)
        binding.addVoucherSection.addVoucherTitle.text = getString(R.string.global_action_cancel)
        binding.addVoucherSection.voucherEditText.requestFocus()
        showKeyboard(binding.addVoucherSection.voucherEditText)
        binding.addVoucherSection.voucherContainer.expand()
    }

    private val gtcLink: String?
        get() = navArgs.additionalGtc

    private val binding: PaymentConfirmationSheetBinding
        get() = _binding!!

    private val paymentMethods: List<PaymentMethod>?
        get() = viewModel.profile?.paymentMethods?.toMutableList()

    private val reservation: AbstractReservation
        get() = navArgs.reservationToPay

    private fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun setupPaymentInfo() {
        // Without a terms link the section is hidden, and the acceptance check in updateBuyButton
        // does not apply.
        binding.paymentInfo.root.isVisible = gtcLink != null
        binding.paymentInfo.paymentInfoTitle.text = getString(R.string.purchase_overview_payment_info_title)
        binding.paymentInfo.paymentInfoBody.text = getString(R.string.purchase_overview_payment_info_text)
        val gtcTextKey = getString(R.string.purchase_overview_general_terms_and_conditions)
        val gtcText =
            getString(
                R.string.purchase_overview_accept_gtc_template,
                "<a href=\"${gtcLink}\">$gtcTextKey</a>",
            )
        binding.paymentInfo.acceptGtcText.text = HtmlCompat.fromHtml(gtcText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.paymentInfo.acceptGtcText.setOnClickListener {
            // Tapping anywhere on the text opens the link, not only on the anchor.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gtcLink)))
        }
        // Toggling acceptance re-evaluates whether buying is allowed.
        binding.paymentInfo.acceptGtc.setOnCheckedChangeListener { _, _ -> updateBuyButton(false) }
    }

    private fun setupPaymentList() {
        binding.selectPaymentMethodLayout.paymentList.setLayoutManager(LinearLayoutManager(requireActivity()))
        val dividerDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider_items_payment_confirmation)
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        if (dividerDrawable != null) {
            itemDecoration.setDrawable(dividerDrawable)
        }
        binding.selectPaymentMethodLayout.paymentList.h(itemDecoration)

        checkoutPaymentMethodAdapter =
            PaymentMethodAdapter { method ->
                viewModel.setPaymentMethod(method)
                refreshPaymentState()
            }
        binding.selectPaymentMethodLayout.paymentList.setAdapter(checkoutPaymentMethodAdapter)
    }

    private fun observeProcessing() {
        viewModel.voucherLoading.observe(viewLifecycleOwner) { isProcessing ->
            binding.addVoucherSection.btnAddVoucher.isInvisible = isProcessing
            binding.addVoucherSection.smallRoundLoadingIndicator.isVisible = isProcessing
        }
    }

    private fun observeEvents() {
        viewModel.paymentResultEvent.observe(viewLifecycleOwner) {
            // Reset reloads the methods, for example after one was registered. StartPaymentProcess
            // carries the signature asked for in updateBuyButton.
            when (it) {
                is PaymentProcessState.Reset -> refreshPaymentState()

                is PaymentProcessState.StartPaymentProcess -> startDatatransPayment(it.aliasPaymentMethod, it.merchantSignature)

                is PaymentProcessState.HandleSuccess -> {
                    // The ticket id must be set before dismiss, so onDismiss hands over the ticket
                    // instead of showing the cancel dialog.
                    pendingPaymentId = it.ticketId
                    viewModel.clearSelectedTraveller()
                    dismiss()
                }
            }
        }
    }

    private fun observeButtonState() {
        viewModel.isPaymentLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.addVoucherSection.btnAddVoucher.isEnabled = !isLoading
            updateBuyButton(isLoading)
        }
    }

    private fun observeProcessingImages() {
        viewModel.isRemoveVoucherLoading.observe(viewLifecycleOwner) { processing ->
            binding.voucherDeleteIcon.isInvisible = processing
            binding.voucherRemoveLoader.isVisible = processing
        }
    }

    private fun observeViewModel() {
        observeEvents()
        observeButtonState()
        observeProcessing()
        observeProcessingImages()
        observeVoucher()

        viewModel.paymentError.observe(viewLifecycleOwner) {
            showSnackbar(getString(it.messageId))
        }

        observeErrors()
    }

    private fun observeVoucher() {
        viewModel.appliedVoucher.observe(viewLifecycleOwner) { voucher ->
            val hasAppliedVoucher = voucher != null
            if (hasAppliedVoucher) {
                binding.voucherDeleteIcon.isClickable = true
                binding.voucherDeleteIconGlass.isClickable = true
                binding.voucherDeleteIconGlass.text = voucher?.code
                binding.voucherValue.text = "-${voucher?.value}"
                // With a voucher applied, the entry section is hidden and cleared, so its text no
                // longer blocks buying.
                setVoucherLayoutVisible(false)
                resetVoucherInput()
            } else {
                binding.voucherDeleteIcon.isClickable = false
                binding.voucherDeleteIconGlass.isClickable = false
                binding.voucherDeleteIconGlass.clearComposingText()
                binding.voucherValue.clearComposingText()
                setVoucherLayoutVisible(true)
            }

            binding.voucherLabel.isVisible = hasAppliedVoucher
            binding.voucherDeleteIcon.isVisible = hasAppliedVoucher
            binding.voucherDeleteIconGlass.isVisible = hasAppliedVoucher
            binding.voucherValue.isVisible = hasAppliedVoucher

            updateBuyButton(false)
            // The shown total follows the voucher change, whether one was added or removed.
            binding.price.text = viewModel.applyVoucherDiscount(price = reservation.price).toString()
        }
    }

    private fun observeErrors() {
        viewModel.voucherLinkError.observe(viewLifecycleOwner) { errorDialog ->
            setVoucherButtonEnabled(false)
            binding.addVoucherSection.voucherTextInput.error = getString(errorDialog.messageId)
        }
    }

    private fun setupBottomSheet() {
        // These settings are applied on every show of the dialog.
        dialog?.setOnShowListener { dialog ->
            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // This throws if the dialog has no view with the bottom-sheet id.
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.J0(3)
            behavior.C0(false)
            behavior.x0(false)
            behavior.I0(true)
        }
    }

    fun showSnackbar(message: String) {
        val snackbar =
            SnackbarBuilder()
                .setView(binding.snackbarContainer)
                .setMessage(
                    message,
                ).setColors(
                    SnackbarColors(
                        R.color.errorSnackbarBackground,
                        R.color.errorSnackbarBackground,
                        R.color.errorSnackbarText,
                    ),
                ).setDuration(Snackbar.LENGTH_LONG)
                .build()

        val snackbarText: TextView =
            snackbar
                .E()
                .findViewById(R.id.snackbar_text)
        // Allows longer error messages to wrap over up to three lines.
        snackbarText.maxLines = 3
        snackbar.U()
    }

    fun setVoucherButtonEnabled(enabled: Boolean) {
        binding.addVoucherSection.btnAddVoucher.isEnabled = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentList = parentFragmentManager.fragments
        // The payment fragment must be the first fragment in the parent manager. An empty list
        // throws NoSuchElementException here.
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
        // Outside touches must not close the sheet, since any dismissal without a ticket shows the
        // cancel dialog.
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }

    override fun onDestroyView() {
        // Binding is cleared with the view. Observers bound to viewLifecycleOwner stop here and no
        // longer touch it.
        _binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal other than a successful payment ends in the cancel dialog.
        if (pendingPaymentId == null) {
            paymentFragment.showCancelDialog()
        } else {
            // Hand the paid ticket to the payment fragment after a short delay
            Handler().postDelayed({
                // The callback runs 300 ms later on the looper of the thread that called
                // onDismiss, after this sheet has closed.
                paymentFragment.handlePaidTicket(pendingPaymentId!!)
            }, 300)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The default method must be set before bindOverviewTexts, which reads it for the summary
        // and the buy button.
        viewModel.setPaymentMethod(viewModel.profile?.defaultPaymentMethod)
        setupBottomSheet()
        bindOverviewTexts()
        setupClickListeners()
        // The adapter must exist before observers are attached. LiveData may deliver Reset at
        // once, and Reset reloads the list.
        setupPaymentList()
        // The terms checkbox is wired before the observers start calling updateBuyButton.
        setupPaymentInfo()
        observeViewModel()
    }
}
