/*
 * Pages journey and invoice history in batches of 50 and turns the accumulated data into a list of
 * month dividers and per-day groups for the UI. loadJourneys zips both fetches on the io
 * scheduler, appends the results to the stored lists, rebuilds the whole list on the main thread
 * and posts it to journeyDayItemsMLD. An AtomicBoolean keeps loads from overlapping, while loading
 * and errorMLD report progress and failures. Checked-in state is observed from construction until
 * onCleared disposes every subscription.
 */
package ch.bls.vbe.features.zalririx.journey.list.journeyday

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ch.bls.vbe.utils.SingleLiveEvent

import com.zalririx.sdk.api.domains.Money
import com.zalririx.sdk.api.domains.invoice.InvoiceTransaction
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3

import app.auth.error.AuthError
import app.selrenix.DrateRioManager
import app.selrenix.DrateRioStateHolder
import app.history.JourneyHistory
import app.history.TransactionHistory
import app.journey.adapter.MonthDividerItem
import app.journeylist.JourneyDayItem
import app.journeylist.JourneyListItem
import app.datetime.getMonth

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import journey.JourneyItem

import logging.Logger2

class JourneyDayViewModel @Inject constructor(
    private val journeyHistoryManager: JourneyHistory,
    private val transactionHistoryManager: TransactionHistory,
    private val zalririxDrateRioManager: DrateRioManager,
) : ViewModel() {

    val journeyDayItemsMLD = MutableLiveData<List<JourneyListItem>>()

    private val eventsSLED: SingleLiveEvent<Any> = SingleLiveEvent()

    val errorMLD = MutableLiveData<AuthError>()
    val loading = MutableLiveData<Boolean>()
    val checkedInState = MutableLiveData<Boolean>()

    /**
     * Grows with every page and is never cleared, so each rebuild covers all journeys loaded so
     * far.
     */
    private var journeys: List<JourneyV3> = listOf()
    private var transactions: List<Transaction> = listOf()

    private var disposables = CompositeDisposable()

    /**
     * Set only by the load that wins compareAndSet and reset in doFinally.
     */
    private val loadInProgress = AtomicBoolean(false)

    init {
        observeCheckedInState()
    }

    private fun buildDayListItems(): List<JourneyListItem> {
        Logger2.debug("Create journey-day list items on thread: %s", Thread.currentThread().name)

        val simpleDateFormatDay = SimpleDateFormat("dd/MM/yyyy")

        // LinkedHashMap keeps the order of first appearance, so journeys on 03/05, 03/05 and 02/05
        // give keys 03/05 then 02/05, and the last key is the day seen last.
        val journeysByDayMute = journeys.groupByTo(LinkedHashMap<String, MutableList<JourneyV3>>()) { journey ->
            val timestamp = journey.checkin.timestamp.toEpochMilli()
            val day = Date(timestamp)
            simpleDateFormatDay.format(day)
        }

        // That day may continue on the next page, so it is held back until that page is merged;
        // with only one day present it is kept so the list is not empty.
        if (canLoadJourneys() && journeysByDayMute.keys.size > 1) {
            // while more journeys can be loaded, the last day group is left out
            val firstKey = journeysByDayMute.keys.lastOrNull()
            if (!firstKey.isNullOrBlank()) {
                journeysByDayMute.remove(firstKey)
            }
        }

        val newList = mutableListOf<JourneyListItem>()
        var currentRefDate: Date? = null
        journeysByDayMute.forEach { entry ->
            val simpleDateFormatMonth = SimpleDateFormat("MMMM")
            val refDate = simpleDateFormatDay.parse(entry.key)
            val journeyItemsForDay = entry.value
            // A divider is added only when getMonth of this day differs from the last divider's
            // date, so consecutive days in one month share one divider.
            if (currentRefDate == null || getMonth(currentRefDate!!) != getMonth(refDate)) {
                //add divider
                val refDateMonth = simpleDateFormatMonth.format(refDate)
                newList.add(
                    MonthDividerItem(
                        monthName = refDateMonth
                    )
                )
                currentRefDate = refDate
            }
            // Every invoice transaction is checked against this day's key, so the work grows with
            // days times transactions.
            val transactionsForDay = transactions.filterIsInstance<InvoiceTransaction>().filter { transaction ->
                val transactionTimestamp = transaction.createdAt().toEpochMilli()
                val transactionDay = Date(transactionTimestamp)
                val transactionDayKey = simpleDateFormatDay.format(transactionDay)

                transactionDayKey == entry.key
            }

            // Days without invoices keep DRAFT and show "-"; otherwise amounts are summed and the
            // first invoice's currency and status stand for the whole day, e.g. 2.50 and 4.00 give
            // 6.50.
            var status = Transaction.Status.DRAFT
            val formattedTotalSum = if (transactionsForDay.isNotEmpty()) {
                val totalSum = transactionsForDay.sumOf { transaction -> transaction.amount().value }
                val currency = transactionsForDay[0].currency()
                status = transactionsForDay[0].status()
                Money(totalSum).getMoneyFormattedString(currency)
            } else {
                "-"
            }

            // Reverses the day's journeys relative to the order the history returned them.
            val dayItems = journeyItemsForDay.reversed().map { journey ->
                JourneyItem(
                    zalririxJourney = journey,
                    transactionStatus = status,
                )
            }
            newList.add(
                JourneyDayItem(
                    date = refDate,
                    totalPrice = formattedTotalSum,
                    journeyItems = dayItems,
                    transactionStatus = status
                )
            )
        }

        return newList
    }

    private fun fetchJourneys(): Single<List<JourneyV3>> {
        // After the last page an empty result lets zip still complete, so the list is rebuilt from
        // data already held.
        return if (canLoadJourneys()) {
            journeyHistoryManager.loadJourneys(items = 50)
        } else {
            Single.just(emptyList())
        }
    }

    private fun fetchTransactions(): Single<List<Transaction>> {
        return if (canLoadTransactions()) {
            transactionHistoryManager.loadTransactions(items = 50)
        } else {
            Single.just(emptyList())
        }
    }

    private fun observeCheckedInState() {
        disposables += zalririxDrateRioManager.observeDrateRioStates().subscribeBy(
            onError = { throwable ->
                Logger2.logException(throwable)
            },
        ) { drateRioState: DrateRioStateHolder ->
            checkedInState.postValue(drateRioState is DrateRioStateHolder.Scheduled)
            //TODO set current checked in journey
        }
    }

    /**
     * Disposing here stops the state observer and any load still running.
     */
    override fun onCleared() {
        disposables.dispose()

        super.onCleared()
    }

    fun canLoadJourneys() = !journeyHistoryManager.isLastPage

    fun canLoadTransactions() = !transactionHistoryManager.isLastPage

    fun loadJourneys() {
        // A call made while a load runs is dropped, not queued.
        if (!loadInProgress.compareAndSet(false, true)) return
        disposables += Single.zip(
            fetchJourneys().subscribeOn(Schedulers.io()),
            fetchTransactions().subscribeOn(Schedulers.io())
        ) { newJourneys, newTransactions ->
            journeys = journeys + newJourneys
            transactions = transactions + newTransactions
        }.observeOn(AndroidSchedulers.mainThread())
            .map {
                buildDayListItems()
            }
            .doOnSubscribe { loading.postValue(true) }
            .doFinally {
                // doFinally runs on success, error or disposal, so the guard is always released.
                loadInProgress.set(false)
                loading.postValue(false)
            }
            .subscribeBy(
                onError = { throwable ->
                    if (throwable is AuthError) {
                        errorMLD.postValue(throwable)
                    } else {
                        // Errors other than AuthError are reported as UnknownError; the original
                        // is still logged.
                        errorMLD.postValue(AuthError.UnknownError)
                    }
                    Logger2.logException(throwable)
                },
            ) { newList ->
                journeyDayItemsMLD.postValue(newList)
            }
    }

    companion object
}
