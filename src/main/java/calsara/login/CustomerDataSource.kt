/*
 * Produces a cold stream of customer data by polling the manager in an endless loop. Each pass
 * first waits, if needed, until the manager's isReady LiveData reports true, with a self-removing
 * ContinuationObserver resuming the suspended collector. It then reads the stored security element
 * and emits a CustomerData holding the decoded photo, QR codes, barcode and an availability flag,
 * or emits an empty CustomerData when nothing is stored. Passes are spaced by the element's
 * barcode renewal interval, or by 30 seconds.
 */
package calsara.login

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Observer

import ch.sbb.spc.CalsaRaMobileSecurityElement

import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

import org.slf4j.LoggerFactory

/**
 * Repository for the customer's data.
 */
internal class CustomerDataSource(private val manager: CalsaRaMobileManager = CalsaRaMobileManager.instance,
                                  private val customerImageConverter: PhotoDecoder = PhotoDecoder()) {

    val currentCustomerData: Flow<CustomerData> = flow {
        do {
            // Ends the flow when the collecting coroutine is cancelled, instead of starting
            // another pass.
            if (!coroutineContext.isActive) {
                return@flow
            }

            // The !! requires isReady to hold a value already; an unset LiveData throws here.
            if (!manager.isReady.value!!) {
                // wait for manager to be ready
                suspendCancellableCoroutine<Any?> { continuation ->
                    val observer = ContinuationObserver(continuation, manager)
                    continuation.invokeOnCancellation {
                        // Removal is posted to the main thread because LiveData observers may only
                        // be removed there; without it the observer stays registered after
                        // cancellation.
                        Handler(Looper.getMainLooper()).post { manager.isReady.removeObserver(observer) }
                    }
                    manager.isReady.observeForever(observer)
                }
            }

            val securityElement: CalsaRaMobileSecurityElement? = manager.getStoredSecurityElement()
            var timeToUpdateInSec = 30L
            if (securityElement != null) {
                val customerData = buildCustomerData(securityElement)
                if (customerData != null) {
                    emit(customerData)
                }
                // A non-positive interval keeps the 30 s default; for example, 120 gives a delay
                // of 120000 ms.
                securityElement.barcodeRenewalIntervalSeconds.takeIf { it > 0 }?.let { itSeconds ->
                    timeToUpdateInSec = itSeconds
                }
            } else {
                emit(CustomerData())
            }

            // wait until the next update
            delay(timeToUpdateInSec * 1000)
        } while (true)
    }



    fun buildCustomerData(securityElement: CalsaRaMobileSecurityElement?): CustomerData? {
        if (securityElement == null) {
            return CustomerData()
        }

        val virtualCardId = manager.virtualCard
        // True only when the element and the virtual card are present, the element is not expired
        // and its S-number is non-empty.
        val calsaRaAvailable = !(!manager.isSecurityElementAndVirtualCardPresent(securityElement, virtualCardId)
                || manager.isSecurityElementExpired(securityElement)
                || manager.extractSNumber(securityElement).isEmpty())
        return CustomerData(manager.getStoredSecurityElement(),
                            virtualCardId,
                            customerImageConverter.decodePhoto(securityElement),
                            manager.createQrCode(securityElement, virtualCardId),
                            manager.createDeepLinkQrCode(securityElement),
                            manager.createBarcode(securityElement),
                            calsaRaAvailable)
    }

    /**
     * An observer for the livedata of type Boolean.
     *
     * The observer removing itself after the work is done.
     */
    class ContinuationObserver(private val continuation: Continuation<Any?>, private val manager: CalsaRaMobileManager) : Observer<Boolean> {
        override fun onChanged(aBoolean: Boolean) {
            // Removing itself after the first true keeps the continuation from being resumed
            // twice, which would throw.
            if (aBoolean == true) {
                continuation.resume(null)
                manager.isReady.removeObserver(this)
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(CustomerDataSource::class.java)
    }
}
