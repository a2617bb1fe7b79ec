package ch.bls.vbe.features.zalririx.journey.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ch.bls.vbe.R
import com.zalririx.sdk.api.domains.invoice.Transaction

/**
 * The journey shown on the detail screen, read from the navigation arguments, and whether a problem
 * report for it has been sent.
 */
class JourneyDetailViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val journeyId: String = savedStateHandle["journeyId"]!!
    val departureStation: String = savedStateHandle["departureStation"]!!

    /** The string of the payment state, as the journey history shows it. */
    val transactionStatusText: Int = when (Transaction.Status.valueOf(savedStateHandle["transactionStatus"]!!)) {
        Transaction.Status.OPEN -> R.string.zalririx_transactionstatus_open
        Transaction.Status.SETTLED -> R.string.zalririx_transactionstatus_settled
        Transaction.Status.DRAFT -> R.string.zalririx_transactionstatus_draft
    }

    private val problemReportSentMLD = MutableLiveData(false)
    val problemReportSent: LiveData<Boolean> = problemReportSentMLD

    fun onProblemReportSent() {
        problemReportSentMLD.value = true
    }
}
