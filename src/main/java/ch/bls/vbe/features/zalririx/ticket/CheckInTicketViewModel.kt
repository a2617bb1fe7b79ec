/*
 * Backs a ticket screen: it mirrors two state streams into LiveData, runs timers that post
 * CheckInEvent values, records ticket open and close events on the current tracker, and crops a
 * captured QR bitmap to the box around its black pixels, falling back to the original if the crop
 * loses any. The tracker field is shared state: only the tracking subscription writes it, and the
 * per-second timer and the ticket open/close calls read it, doing nothing while it is null.
 * startTrackingTimeRefresh and stopTrackingTimeRefresh are meant as a pair, and onCleared ends
 * every subscription.
 */
package ch.bls.vbe.features.zalririx.ticket

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.util.Base64

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.selrenix.DrateRioManager
import app.selrenix.DrateRioStateHolder
import app.customeraccount.usecase.GetProfileUseCase
import app.tracking.TrackingController
import app.tracking.TrackingState

import ch.bls.vbe.utils.SingleLiveEvent

import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import com.zalririx.sdk.api.services.tracking.domain.TravelAuthorisationMetadata
import com.zalririx.sdk.api.services.tracking.domain.TravelToken
import com.zalririx.sdk.api.services.tracking.domain.Traveller

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class CheckInTicketViewModel @Inject constructor(
        private val getLocalProfile: GetProfileUseCase,
        private val zalririxJourneyTrackingManager: TrackingController,
        private val zalririxDrateRioManager: DrateRioManager,
) : ViewModel() {

    sealed class CheckInEvent {
        object TrackingRefresh : CheckInEvent()
        data class UpdateElapsedTrackingTime(val elapsedTrackingTime: Long) : CheckInEvent()
    }

    /**
     * Holds the tracker only while the latest tracking state is Tracking; otherwise null.
     */
    private var tracker: Tracker? = null

    val trackingState: MutableLiveData<TrackingState> = MutableLiveData()
    val croppedQrCode: MutableLiveData<Bitmap> = MutableLiveData()
    val events: SingleLiveEvent<CheckInEvent> = SingleLiveEvent()
    val qrCodeValid: MutableLiveData<Boolean> = MutableLiveData()

    private val disposables: CompositeDisposable = CompositeDisposable()
    private val timerDisposables: CompositeDisposable = CompositeDisposable()

    /**
     * The first elapsed-time update finds a tracker only if the tracking subscription already
     * delivered a Tracking state.
     */
    init {
        observeTrackingState()
        updateElapsedTrackingTime()
        startElapsedTimeUpdates()
        observeDrateRioState()
    }

    private fun observeDrateRioState() {
        disposables += zalririxDrateRioManager.observeDrateRioStates()
                .subscribeBy(
                        onError = { Timber.e(it) },
                        onNext = {
                            qrCodeValid.postValue(it is DrateRioStateHolder.Scheduled)
                        }
                )
    }

    private fun observeTrackingState() {
        disposables += zalririxJourneyTrackingManager.observeTrackingStates()
                .subscribeBy(
                        onError = { Timber.e(it) },
                        onNext = { state ->
                            tracker = if (state is TrackingState.Tracking) {
                                state.tracker
                            } else {
                                null
                            }
                            trackingState.value = state
                        }
                )
    }

    private fun updateElapsedTrackingTime() {
        tracker?.let {
            val elapsedTrackingTime = it.getTrackerElapsedTime()!!
            // postValue is used because this runs on the interval's background scheduler.
            events.postValue(CheckInEvent.UpdateElapsedTrackingTime(elapsedTrackingTime.toMillis()))
        }
    }

    private fun startElapsedTimeUpdates() {
        // Interval ticks on RxJava's computation scheduler by default, once a second until
        // onCleared.
        disposables += Observable.interval(1, TimeUnit.SECONDS).repeat().subscribe {
            updateElapsedTrackingTime()
        }
    }

    fun startTrackingTimeRefresh() {
        // First tick fires at once (initial delay 0), then every 30 seconds. Each call adds
        // another timer, and a single stop clears them all.
        timerDisposables.add(Observable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    events.postValue(CheckInEvent.TrackingRefresh)
                })
    }

    fun stopTrackingTimeRefresh() {
        // clear, not dispose, so a later start can still add to this container.
        timerDisposables.clear()
    }

    fun onTicketClosed() {
        tracker?.addTicketClosedEvent()
    }

    fun onTicketOpened() {
        tracker?.addTicketOpenedEvent()
    }

    fun onQrCodeCaptured(original: Bitmap) {
        // Cropping and checking run on the io scheduler. croppedQrCode first gets the crop, then
        // the original again if the check fails or any step errors, so observers can see two
        // values.
        disposables += cropToQrCode(original)
                .flatMap { cropped ->
                    croppedQrCode.postValue(cropped)
                    checkCroppedQrCode(original, cropped)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            Timber.e(it, "Error cropping qr-code")
                            croppedQrCode.postValue(original)
                        },
                        onSuccess = {
                            if (!it) {
                                Timber.w("Cropped qr-code is invalid!")
                                croppedQrCode.postValue(original)
                            }
                        }
                )
    }

    val additionalInfo: AdditionalInfo?
        get() {
            // Null when there is no travel authorisation.
            return zalririxJourneyTrackingManager.getTravelAuthorisation()?.additionalInfo
        }

    override fun onCleared() {
        // dispose makes both containers reject anything added afterwards.
        disposables.dispose()
        timerDisposables.dispose()
        super.onCleared()
    }

    val travelTokenData: String?
        get() {
            return zalririxJourneyTrackingManager.getTravelAuthorisation()?.travelToken?.let {
                if (it is TravelToken.Barcode) {
                    // Decodes the Base64 payload and maps each byte to one char via ISO-8859-1.
                    // Tokens that are not Barcode give null, and malformed Base64 makes
                    // Base64.decode throw.
                    String(Base64.decode(it.data, Base64.DEFAULT), Charset.forName("ISO-8859-1"))
                } else {
                    null
                }
            }
        }

    val traveller: Traveller.User?
        get() {
            return zalririxJourneyTrackingManager.getCurrentUser()
        }

    val authorisationMetadata: TravelAuthorisationMetadata?
        get() {
            return zalririxJourneyTrackingManager.getTravelAuthorisation()?.metadata
        }

    private fun cropToQrCode(original: Bitmap): Single<Bitmap> {
        return Single.create<Bitmap> { emitter -> cropToBlackBounds(original, emitter) }
    }

    // Crops the bitmap to the area holding its black pixels, keeping a margin of one pixel.
    private fun cropToBlackBounds(original: Bitmap, emitter: SingleEmitter<Bitmap>) {
        // Corners start at the full image bounds. With no black pixel neither scan moves them, the
        // crop covers the whole image, and the pixel check then fails.
        val topLeft = Point(0, 0)
        val bottomRight = Point(original.width - 1, original.height - 1)

        // Find black bounds from top left going down
        loop@ for (y in topLeft.y..bottomRight.y) {
            for (x in topLeft.x..bottomRight.x) {
                // Only exact opaque black matches; grey or anti-aliased pixels are ignored.
                if (original.getPixel(x, y) == Color.BLACK) {
                    // We are interested in a one pixel wide boundary
                    if (x > 0) {
                        topLeft.x = x - 1
                    }
                    if (y > 0) {
                        topLeft.y = y - 1
                    }
                    Timber.d("Bottom left corner is at pos. %s,%s",  x, y)
                    break@loop
                }
            }
        }
        // Find black bounds from bottom right going up
        loop@ for (y in bottomRight.y downTo topLeft.y) {
            for (x in bottomRight.x downTo topLeft.x) {
                if (original.getPixel(x, y) == Color.BLACK) {
                    // We are interested in a one pixel wide boundary
                    if (x < bottomRight.x) {
                        bottomRight.x = x + 1
                    }
                    if (y < bottomRight.y) {
                        bottomRight.y = y + 1
                    }
                    Timber.d("Top right corner is at pos. %s,%s",  x, y)
                    break@loop
                }
            }
        }

        // Width and height include bottomRight, so a 10x10 image with black only in 3..6 gives
        // corners (2,2) and (7,7) and a 6x6 crop. If createBitmap throws, Single.create turns
        // that into onError.
        emitter.onSuccess(
                Bitmap.createBitmap(original, topLeft.x, topLeft.y, bottomRight.x - topLeft.x + 1, bottomRight.y - topLeft.y + 1)
        )
    }

    private fun checkCroppedQrCode(original: Bitmap, cropped: Bitmap): Single<Boolean> {
        return Single.create<Boolean> { emitter -> countBlackPixels(original, cropped, emitter) }
    }

    // The cropped image is valid if it still holds every black pixel of the original.
    private fun countBlackPixels(original: Bitmap, cropped: Bitmap, emitter: SingleEmitter<Boolean>) {
        var blackPixelsOriginal = 0
        var blackPixelsCropped = 0
        // Both full scans cost one getPixel per pixel and run on the io scheduler through the
        // chain in onQrCodeCaptured.
        for (y in 0 until original.height) {
            for (x in 0 until original.width) {
                if (original.getPixel(x, y) == Color.BLACK) {
                    ++blackPixelsOriginal
                }
            }
        }
        for (y in 0 until cropped.height) {
            for (x in 0 until cropped.width) {
                if (cropped.getPixel(x, y) == Color.BLACK) {
                    ++blackPixelsCropped
                }
            }
        }
        // A crop can only hold as many black pixels as the original or fewer, so equal counts mean
        // none were cut off. For example, 120 against 118 is invalid, and 0 against 0 is rejected
        // by the first test.
        val isCroppedQrCodeValid = blackPixelsCropped > 0 && blackPixelsOriginal == blackPixelsCropped
        Timber.d("Cropped qr-code is valid: %s", isCroppedQrCodeValid)
        emitter.onSuccess(isCroppedQrCodeValid)
    }
}
