/*
 * Shows a bottom sheet that asks the user to accept the GTC. The sheet shows the GTC label in the
 * accent color and opens AgbActivity when the text is tapped. If the device is online when the
 * view is created, the current GTC version is fetched into acceptedVersion. Accept sends that
 * version to acceptGtc, fetching it first if it is still empty. On success, the sheet writes the
 * version into the local profile, posts "RESULT_KEY_AGB_ACCEPTED" and dismisses itself. Every Rx
 * subscription shares one CompositeDisposable that is disposed with the view, and errors go
 * through showError to the host's BaseActions.
 */
package ch.bls.vbe.features.agb

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ch.bls.vbe.R
import ch.bls.vbe.activities.agb.AgbActivity
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.base.BaseActions
import app.customeraccount.usecase.GetProfileUseCase
import app.customeraccount.usecase.UpdateProfileUseCase
import app.ui.binding.AgbDialogBinding
import app.error.ErrorMessage
import app.gtc2.AcceptGtcUseCase
import app.gtc2.GetCurrentGtcUseCase
import agb.injection.AcceptAgbBottomSheetBaseFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import network.NetworkConnectionChecker
import javax.inject.Inject

class AcceptAgbBottomSheetFragment : AcceptAgbBottomSheetBaseFragment() {

    companion object

    /**
     * Checked both before the initial fetch and on every accept tap, so taps while offline do
     * nothing.
     */
    @Inject lateinit var onlineManager: NetworkConnectionChecker
    @Inject lateinit var settingsManager: SettingsStore
    @Inject lateinit var getLocalProfile: GetProfileUseCase
    @Inject lateinit var setLocalProfile: UpdateProfileUseCase
    @Inject lateinit var getCurrentGtc: GetCurrentGtcUseCase
    @Inject lateinit var acceptGtc: AcceptGtcUseCase

    /**
     * Set in onAttach from the host context; showError depends on it.
     */
    private lateinit var baseActions: BaseActions

    /**
     * Disposed in onDestroyView, so pending fetch or accept callbacks stop before the binding is
     * cleared.
     */
    private val disposables = CompositeDisposable()
    private var binding: AgbDialogBinding? = null

    /**
     * Stays empty until the current GTC has been loaded; acceptAgb loads it first while this is
     * still empty.
     */
    private var acceptedVersion: String = ""

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    // Hex form of the accent color with its first digit replaced by '#'
    private val accentColorHex: String
        get() {
            // getColor returns an ARGB int. For example, 0xFF2196F3 formats to "ff2196f3", and the
            // replacement below turns that into "#f2196f3".
            val color = requireContext().getColor(R.color.colorAccent)
            return String.format("%x", color).replaceRange(0, 1, "#")
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast with IllegalStateException if the host does not implement BaseActions.
        baseActions = when (context) {
            is BaseActions -> context
            else -> error("Context must implement ${BaseActions::class.java.simpleName}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AgbDialogBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        disposables.dispose()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The colored label is passed as the format argument of the message string, and
        // Html.fromHtml then turns the font tag into a color span.
        val accentText = "<font color='$accentColorHex'>${getString(R.string.global_gtc)}</font>"

        requireBinding.agbText.setText(
            Html.fromHtml(getString(R.string.dialog_accept_agb_message, accentText)),
            TextView.BufferType.SPANNABLE
        )
        requireBinding.acceptButton.setText(getString(R.string.global_action_accept))
        requireBinding.declineButton.setText(getString(R.string.decline))

        setupClickListeners()

        // When offline, the version is not fetched here and acceptedVersion stays empty.
        if (onlineManager.isNetworkAvailable()) {
            loadCurrentGtc()
        }
    }

    private fun setupClickListeners() {
        requireBinding.agbText.setOnClickListener { onAgbClick() }
        requireBinding.declineButton.setOnClickListener { onDeclineClick() }
        requireBinding.acceptButton.setOnClickListener { onAcceptClick() }
    }

    private fun onAgbClick() {
        requireActivity().startActivity(Intent(activity, AgbActivity::class.java))
    }

    /**
     * Declining sets no fragment result, so the parent hears only about acceptance.
     */
    private fun onDeclineClick() = dismiss()

    /**
     * There is no offline feedback: the tap is ignored without an error.
     */
    private fun onAcceptClick() {
        if (onlineManager.isNetworkAvailable()) {
            acceptAgb()
        }
    }

    /**
     * Only stores the version. On error, acceptedVersion stays empty, so a later accept fetches it
     * again.
     */
    private fun loadCurrentGtc() {
        disposables += getCurrentGtc.getCurrentGtc().subscribeBy(
            onError = { e -> showError(e) },
            onSuccess = { gtcResponse ->
                acceptedVersion = gtcResponse.version
            }
        )
    }

    private fun acceptAgb() {
        // Fetches the version on demand and then re-enters acceptAgb. If the response version is
        // empty, the method does not re-enter, so it cannot loop forever.
        if (acceptedVersion.isEmpty()) {
            disposables += getCurrentGtc.getCurrentGtc().subscribeBy(
                onError = { e -> showError(e) },
                onSuccess = { gtcResponse ->
                    acceptedVersion = gtcResponse.version
                    if (acceptedVersion.isNotEmpty()) acceptAgb()
                }
            )
            return
        }
        // The button shows a loading state from subscription until doFinally, which runs after
        // either success or error.
        disposables += acceptGtc.acceptGtc(acceptedVersion)
            .doOnSubscribe { requireBinding.acceptButton.setLoading(true) }
            .doFinally { requireBinding.acceptButton.setLoading(false) }
            .subscribeBy(
                onError = { e ->
                    Logger.logError(e)
                    showError(e)
                },
                onSuccess = { result ->
                    getLocalProfile.getProfile()?.let { profile ->
                        setLocalProfile.updateProfile(
                            profile.copy(acceptedGtcVersion = acceptedVersion)
                        )
                        // The bundle is empty; the key alone tells a listener registered for it
                        // that the GTC was accepted.
                        setFragmentResult("RESULT_KEY_AGB_ACCEPTED", bundleOf())
                    }
                    dismiss()
                }
            )
    }

    private fun showError(e: Throwable) {
        // ErrorMessage carries a string resource id in code. Any other throwable falls back to the
        // generic unknown-error text.
        baseActions.showErrorMessage((e as? ErrorMessage)?.let { getString(it.code) }
            ?: requireContext().getString(R.string.global_unknown_error)
        )
    }
}
