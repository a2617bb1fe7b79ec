/*
 * Shows a bottom sheet with the details of one subscription taken from the navigation arguments:
 * its name, a coloured status, zones for zone subscriptions, validity dates, an info hint and a
 * renew button that navigates to renewal. onAttach requires the host context to implement
 * BaseActions. The view binding exists only between onCreateView and onDestroyView. onViewCreated
 * fills every field and registers a show listener that expands the sheet.
 */
package ch.bls.vbe.features.swisspassmobile.card.details

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.navigation.fragment.navArgs
import app.ui.binding.SubscriptionDetailsBottomSheetBinding
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseActions
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.domain.model.vbe.subscription.ZoneSubscription
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale
import subscriptiondetails.SubscriptionDetailsBottomSheetArgs
import subscriptiondetails.SubscriptionDetailsBottomSheetBase
import subscriptiondetails.SubscriptionDetailsBottomSheetDirections

class SubscriptionDetailsBottomSheet() :
    SubscriptionDetailsBottomSheetBase() {

    private var host: BaseActions? = null
    private var _binding: SubscriptionDetailsBottomSheetBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding: SubscriptionDetailsBottomSheetBinding
        get() = _binding!!
    private val navArgsLazy by navArgs<SubscriptionDetailsBottomSheetArgs>()

    private val subscription: AbstractSubscription
        get() = navArgsLazy.subscription

    private fun initBottomSheetDialog() {
        // The expansion only runs once the dialog is shown; if there is no dialog, nothing is
        // registered.
        dialog?.setOnShowListener { di ->
            expandBottomSheet(di)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Failing here makes a wrong host fail at attach time rather than later.
        if (context is BaseActions) this.host = context
        else throw IllegalStateException("Context must implement ${BaseActions::class.java.name}")

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded; the view inflated below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = SubscriptionDetailsBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment no longer holds the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        initBottomSheetDialog()

        binding.subscriptionName.text = subscription.productName


        binding.stateText.text = getString(R.string.subscription_details_status)
        // Branch order matters: a subscription that is not valid but valid in the future shows
        // pre-ordered, and any other invalid one shows expired.
        binding.stateValue.text = when {
            subscription.isValid -> getString(R.string.subscription_status_valid)
            subscription.isValidInFuture -> getString(R.string.subscription_status_pre_ordered)
            !subscription.isValid -> getString(R.string.subscription_status_expired)
            else -> "-"
        }

        // Uses the same branch order as the text above, so the colour always matches the label.
        binding.stateValue.setTextColor(
            when {
                subscription.isValid -> resources.getColor(R.color.directTrip, null)
                subscription.isValidInFuture -> resources.getColor(R.color.blsOrange, null)
                !subscription.isValid -> resources.getColor(R.color.error, null)
                else -> resources.getColor(R.color.textPrimary, null)
            }
        )

        if (subscription is ZoneSubscription) {

            (subscription as ZoneSubscription).let {
                // A null zone list counts as one zone and gives the singular label, while three
                // zones give the plural; the first letter is title-cased in the default locale.
                binding.zoneText.text = if ((it.zoneInformation.concreteZones?.size
                        ?: 1) == 1
                ) getString(R.string.global_zone).replaceFirstChar { i -> i.titlecase(Locale.getDefault()) }
                else getString(R.string.global_zones).replaceFirstChar { i ->
                    i.titlecase(Locale.getDefault())
                }
                binding.zoneValues.text = it.zoneInformation.getZones()
            }
            // Made visible only for zone subscriptions; otherwise the container keeps its layout
            // visibility.
            binding.zoneContainer.visibility = View.VISIBLE
        }

        binding.validFromText.text = getString(R.string.subscription_details_valid_from)
        binding.validFromValue.text = subscription.validFrom.toString("dd.MM.yyyy")

        binding.validToText.text = getString(R.string.subscription_details_valid_to)
        binding.validToValue.text = subscription.validTo.toString("dd.MM.yyyy")


        // A null renewal, or one whose automatic flag is not true, gets the plain hint.
        binding.subscriptionInfo.text =
            if (subscription.renewal?.automatic == true) getString(R.string.subscription_details_hint_on_calsara_automatic_renewal) else getString(
                R.string.subscription_details_hint_on_calsara
            )

        // The hint is hidden for every subscription that is not currently valid, including
        // pre-ordered ones.
        binding.subscriptionInfoContainer.visibility =
            if (!subscription.isValid) View.GONE else View.VISIBLE

        binding.renewButton.setText(R.string.subscription_details_action_renew)
        binding.renewButton.setOnClickListener(::onRenewClicked)
        // The button is shown only when the subscription is renewable right now.
        binding.renewButton.visibility =
            if (!subscription.isNowRenewable) View.GONE else View.VISIBLE


    }

    private fun onRenewClicked(view: View) {
        navigateToRenewal()
    }

    private fun navigateToRenewal() {
        // The renewal destination receives the same subscription object that this sheet displays.
        navigator.navigate(
            SubscriptionDetailsBottomSheetDirections.actionToSubscriptionRenewal(
                subscription
            )
        )
    }

    companion object {
        // Opens the sheet fully expanded once the dialog is shown
        private fun expandBottomSheet(di: DialogInterface) {
            // The cast throws if the shown dialog is not a BottomSheetDialog.
            val dialog = (di as BottomSheetDialog)
            val bottomSheet =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)

            // Throws if the dialog has no view with the design_bottom_sheet id.
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Keeps the expanded sheet dismissible by swiping down.
            behavior.isHideable = true
        }
    }

}
