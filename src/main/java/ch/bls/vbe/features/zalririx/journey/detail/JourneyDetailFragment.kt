/*
 * Fills a journey detail screen and lets the user open a problem report sheet for that journey.
 * The visible strings come straight from JourneyDetailFragmentArgs. The payment state's string,
 * the journey id and the departure station come from JourneyDetailViewModel, which reads its
 * values from the SavedStateHandle. The sheet's result under PROBLEM_REPORT_SENT sets the view
 * model's problemReportSent to true, and the observer then swaps the report button for a success
 * message. The flag lives in the view model and LiveData hands its latest value to each new
 * observer, so the swap survives the view being re-created.
 */
package ch.bls.vbe.features.zalririx.journey.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.journey.detail.HiltJourneyDetailFragment
import app.journey.detail.JourneyDetailFragmentArgs
import app.journey.detail.JourneyDetailFragmentDirections
import app.ui.binding.ZalririxJourneyDetailBinding
import ch.bls.vbe.R

/**
 * One journey of the check-in history: stations, times, prices, class and passes, with the way to
 * report a problem with it.
 */
class JourneyDetailFragment : HiltJourneyDetailFragment() {

    private val viewModel by viewModels<JourneyDetailViewModel>()

    private var binding: ZalririxJourneyDetailBinding? = null
    /**
     * Throws when read outside the view's lifetime, that is before onCreateView or after
     * onDestroyView.
     */
    private val requireBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The problem report sheet answers under this key once its report has been sent.
        setFragmentResultListener(PROBLEM_REPORT_SENT) { _, _ -> viewModel.onProblemReportSent() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ZalririxJourneyDetailBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = JourneyDetailFragmentArgs.fromBundle(requireArguments())
        with(requireBinding) {
            toolbar.title = args.journeyDate
            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
            journeyDate.text = args.journeyDate
            departureStation.text = args.departureStation
            departureTime.text = args.departureTime
            arrivalStation.text = args.arrivalStation
            arrivalTime.text = args.arrivalTime
            rawPrice.text = args.rawPrice
            calculatedPrice.text = args.calculatedPrice
            journeyPrice.text = args.calculatedPrice
            classType.text = args.classLevel
            passes.text = args.consideredPasses
            transactionStatus.setText(viewModel.transactionStatusText)
            openProblemReportButton.setOnClickListener {
                // navigator comes from the Hilt base class; the sheet receives the journey id and
                // the departure station held by the view model, not the argument strings used
                // above.
                navigator.navigate(JourneyDetailFragmentDirections.actionToJourneySupportBottomSheet(
                    viewModel.journeyId, viewModel.departureStation))
            }
        }
        // Starts false, so on first display the button shows and the message is hidden; once true,
        // the button stays gone for the rest of this view model's life.
        viewModel.problemReportSent.observe(viewLifecycleOwner) { sent ->
            requireBinding.successMessage.setText(R.string.zalririx_problem_report_success_message)
            requireBinding.successMessage.visibility = if (sent) View.VISIBLE else View.GONE
            requireBinding.openProblemReportButton.visibility = if (sent) View.GONE else View.VISIBLE
        }
    }

    companion object {
        const val PROBLEM_REPORT_SENT = "problemReportSent"
    }
}
