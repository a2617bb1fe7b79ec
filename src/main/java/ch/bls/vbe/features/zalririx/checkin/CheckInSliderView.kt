/*
 * Draws a horizontal slider whose button (dragContainer) is dragged between startX and endX to
 * request a check-in or a check-out, and reports these requests and readiness through the actions
 * event. The owner calls setTrackingState. It maps each TrackingState to one text pair in
 * textState, the blocking overlay and the background drawables, and stores the state. The touch
 * listener reads that stored state to decide on release which request to post. The geometry and
 * the spring animation exist only after the first layout, and ReadyNotice marks that moment.
 * Before that, dragController is null and every spring call does nothing.
 */
package ch.bls.vbe.features.zalririx.checkin

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import app.checkin.SliderButtonAnimationHandler
import app.reason.Result
import app.tracking.TrackingState
import app.tracking.notReadyToStatus
import app.ui.binding.CheckInSliderViewBinding
import ch.bls.vbe.R
import ch.bls.vbe.utils.SingleLiveEvent
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import logging.Logger2
import kotlin.math.abs

class CheckInSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Posts ReadyNotice once the geometry is known, and CheckInRequest or CheckOutRequest when a
     * drag is released past its threshold. Values are posted rather than set, so observers receive
     * them asynchronously.
     */
    val actions = SingleLiveEvent<SliderAction>()

    // -------------------------------------------------------------------------
    // Internal types
    // -------------------------------------------------------------------------

    private enum class SliderState {
        // Selects which text pair is visible. IDLE is only the starting value, so the first real
        // state always passes the equality check in setTextState.
        IDLE,
        SYNC,
        CHECK_IN,
        CHECK_OUT,
        CHECK_IN_PROCESSING,
        CHECK_OUT_PROCESSING,
        LOADING_STATIONS,
        HIDE
    }

    /**
     * The three events the view emits; carrying no data, each is a singleton object.
     */
    sealed class SliderAction {
        object ReadyNotice : SliderAction()
        object CheckInRequest : SliderAction()
        object CheckOutRequest : SliderAction()
    }

    // -------------------------------------------------------------------------
    // Dependencies
    // -------------------------------------------------------------------------

    private val binding = CheckInSliderViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Fade used by setTextState so that the outgoing and incoming text pairs cross-fade instead of
     * switching at once.
     */
    private val fadeTransition: Transition =
        TransitionInflater.from(context).inflateTransition(R.transition.fade_out_in_together)!!
    private lateinit var dragAnimator: SliderButtonAnimationHandler

    // -------------------------------------------------------------------------
    // Sliding state
    // -------------------------------------------------------------------------

    private var dragController: SpringAnimation? = null
    /**
     * Left edge of the track. No code here reassigns it, so it stays 0f.
     */
    private var startX = 0f
    private var endX = 0f
    /**
     * With a container of width 400 and a button of width 80: endX = 320, checkOutThreshold = 280
     * and checkInThreshold = 40. All three are 0 until the first layout.
     */
    private var checkOutThreshold = 0f
    private var checkInThreshold = 0f
    /**
     * Last state passed to setTrackingState, read by canDrag when a drag is released; starts as
     * SyncState.
     */
    private var trackingState: TrackingState = TrackingState.SyncState
    /**
     * Currently shown text pair, kept so that repeated calls with the same state return early
     * without starting a transition.
     */
    private var textState = SliderState.IDLE

    // =========================================================================
    // Initialization
    // =========================================================================

    init {
        // Installing the listener before layout is harmless, because every spring call goes
        // through the nullable dragController.
        setupDragListener()
        binding.run {
            syncTitle.text = context.getString(R.string.zalririx_slider_please_wait)
            syncMessage.text = context.getString(R.string.zalririx_slider_loading_data)
            startJourneyTitle.text = context.getString(R.string.zalririx_slider_start_journey)
            startJourneyMessage.text = context.getString(R.string.zalririx_slider_slide_right)
            stopJourneyTitle.text = context.getString(R.string.zalririx_slider_stop_journey)
            stopJourneyMessage.text = context.getString(R.string.zalririx_slider_slide_left)
            startingJourneyTitle.text = context.getString(R.string.zalririx_slider_please_wait)
            startingJourneyMessage.text =
                context.getString(R.string.zalririx_slider_journey_is_starting)
            stoppingJourneyTitle.text = context.getString(R.string.zalririx_slider_please_wait)
            stoppingJourneyMessage.text =
                context.getString(R.string.zalririx_slider_journey_is_stopping)
            loadingStationsTitle.text = context.getString(R.string.zalririx_slider_please_wait)
            loadingStationsMessage.text = context.getString(R.string.zalririx_slider_loading_stations)
        }
        dragAnimator = SliderButtonAnimationHandler(binding.dragContent, context)

        val dragContainer = binding.dragContainer
        // Widths are only valid after measurement. If the container is already laid out with no
        // pending request, the geometry is computed now; otherwise it waits for the next layout
        // pass.
        if (ViewCompat.isLaidOut(dragContainer) && !dragContainer.isLayoutRequested) {
            endX = (binding.container.width - dragContainer.width).toFloat()
            checkOutThreshold = endX - dragContainer.width / 2f
            checkInThreshold = dragContainer.width / 2f

            // Spring on the button's X property. Its initial final position is the current x. A
            // damping ratio of 0.75 lets it overshoot slightly, and each frame updates the text
            // alpha through updateFadeByPosition.
            dragController = SpringAnimation(binding.dragContainer, DynamicAnimation.X)
                .apply {
                    setSpring(
                        SpringForce(binding.dragContainer.x).apply {
                            setDampingRatio(0.75f)
                            setStiffness(1500f)
                        }
                    )
                }.addUpdateListener { _, _, _ -> updateFadeByPosition() }
            // Emitted only after dragController is set, so observers may rely on the drag geometry
            // being ready.
            actions.postValue(SliderAction.ReadyNotice)

        } else {
            dragContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed first so that later layout changes neither recompute the geometry
                    // nor create a second spring.
                    view.removeOnLayoutChangeListener(this)
                    endX = (binding.container.width - view.width).toFloat()
                    checkOutThreshold = endX - view.width / 2f
                    checkInThreshold = view.width / 2f

                    dragController = SpringAnimation(binding.dragContainer, DynamicAnimation.X)
                        .apply {
                            setSpring(
                                SpringForce(binding.dragContainer.x).apply {
                                    setDampingRatio(0.75f)
                                    setStiffness(1500f)
                                }
                            )
                        }.addUpdateListener { _, _, _ -> updateFadeByPosition() }
                    actions.postValue(SliderAction.ReadyNotice)
                }
            })
        }
    }

    // =========================================================================
    // UI state methods
    // =========================================================================

    private fun resetIfAtEnd() {
        // Exact float comparison: the button springs back only if it sits precisely at endX, which
        // is where showCheckOut and the check-in release put it.
        if (binding.dragContainer.x == endX) {
            dragController?.animateToFinalPosition(startX)
        }
    }

    private fun showCheckOutProcessing() {
        // Snaps the button to the start edge without animation, because the check-out has already
        // been requested.
        binding.dragContainer.x = startX
        setCheckInAlpha(1f)
        setTextState(SliderState.CHECK_OUT_PROCESSING)
    }

    private fun showCheckOut() {
        // endX is still 0 before the first layout, so the button stays invisible instead of being
        // drawn at the start edge.
        binding.dragContainer.visibility = if (endX == 0f) INVISIBLE else VISIBLE
        binding.dragContainer.x = endX
        setCheckOutAlpha(1f)
        setTextState(SliderState.CHECK_OUT)
    }

    /**
     * Button position as a share of the track: x = 160 with endX = 320 gives 50.
     */
    private fun getPercentagePosition() = binding.dragContainer.x / endX * 100

    private fun setProgressVisible(visible: Boolean) {
        binding.blockingOverlay.visibility = if (visible) VISIBLE else GONE
    }

    private fun setTextState(state: SliderState) {
        Logger2.error("CurrentText state: $textState , new TextState: $state");
        // Same state means no change, so no transition and no visibility reset happen.
        if (textState == state) return

        // Must run before the visibility changes below, so that the transition captures the old
        // and new states and fades between them.
        TransitionManager.beginDelayedTransition(binding.textContainer, fadeTransition)
        textState = state
        hideAllTexts()

        when (state) {
            SliderState.SYNC -> {
                binding.syncTitle.visibility = VISIBLE
                binding.syncMessage.visibility = VISIBLE
            }
            SliderState.CHECK_IN -> {
                binding.startJourneyTitle.visibility = VISIBLE
                binding.startJourneyMessage.visibility = VISIBLE
            }
            SliderState.CHECK_OUT -> {
                binding.stopJourneyTitle.visibility = VISIBLE
                binding.stopJourneyMessage.visibility = VISIBLE
            }
            SliderState.CHECK_IN_PROCESSING -> {
                binding.startingJourneyTitle.visibility = VISIBLE
                binding.startingJourneyMessage.visibility = VISIBLE
            }
            SliderState.CHECK_OUT_PROCESSING -> {
                binding.stoppingJourneyTitle.visibility = VISIBLE
                binding.stoppingJourneyMessage.visibility = VISIBLE
            }
            SliderState.LOADING_STATIONS -> {
                binding.loadingStationsTitle.visibility = VISIBLE
                binding.loadingStationsMessage.visibility = VISIBLE
            }
            // IDLE and HIDE both end with every text gone, since hideAllTexts has already run.
            SliderState.HIDE -> { /* everything already hidden */ }
            SliderState.IDLE -> { /* no-op */ }
        }
    }

    // =========================================================================
    // Fade helpers
    // =========================================================================

    private fun setCheckInAlpha(value: Float) {
        // Groups the texts that belong with the button at startX: the check-in prompt and the
        // check-out-in-progress message.
        binding.startJourneyTitle.alpha = value
        binding.startJourneyMessage.alpha = value
        binding.stoppingJourneyTitle.alpha = value
        binding.stoppingJourneyMessage.alpha = value
    }

    /**
     * Groups the texts that belong with the button at endX: the check-out prompt and the
     * check-in-in-progress message.
     */
    private fun setCheckOutAlpha(value: Float) {
        binding.stopJourneyTitle.alpha = value
        binding.stopJourneyMessage.alpha = value
        binding.startingJourneyTitle.alpha = value
        binding.startingJourneyMessage.alpha = value
    }

    private fun updateFadeByPosition() {
        val percent = getPercentagePosition()
        // The 1.1 factor makes each group fade out before the far end. At 50% both alphas are 1 −
        // 0.55 = 0.45, and a group reaches 0 at about 91% of the way toward the opposite edge.
        setCheckInAlpha(1f - (percent / 100f) * 1.1f)
        setCheckOutAlpha(1f - (abs(percent - 100f) / 100f) * 1.1f)
    }

    // =========================================================================
    // Tracking state handlers
    // =========================================================================

    private fun showSync() {
        setTextState(SliderState.SYNC)
        setProgressVisible(true)
    }

    private fun showCheckIn() {
        setTextState(SliderState.CHECK_IN)
        setProgressVisible(false)
    }

    private fun showCheckOutInactive() {
        setTextState(SliderState.CHECK_OUT)
        setProgressVisible(false)
    }

    private fun showCheckOutState() {
        setTextState(SliderState.CHECK_OUT)
        setProgressVisible(true)
    }

    private fun showCheckOutBusy() {
        setTextState(SliderState.CHECK_OUT_PROCESSING)
        setProgressVisible(true)
    }

    private fun showCheckOutProcessingSync() {
        setTextState(SliderState.CHECK_OUT_PROCESSING)
        setProgressVisible(true)
    }

    private fun resetToCheckOut() {
        setTextState(SliderState.CHECK_OUT)
        setProgressVisible(false)
        showCheckOut()
    }

    private fun hideSlider() {
        setTextState(SliderState.HIDE)
        setProgressVisible(false)
        resetIfAtEnd()
    }

    private fun applyEventState(result: Result?) {
        // A Canceled outcome shows the loading-stations text; every other outcome, including null,
        // hides all texts. The overlay stays visible in both cases.
        val state =
            if (result is Result.Outcome.Canceled) SliderState.LOADING_STATIONS else SliderState.HIDE
        setTextState(state)
        setProgressVisible(true)
        resetIfAtEnd()
    }

    // =========================================================================
    // Views
    // =========================================================================

    private fun setupDragListener() {
        // Holds the touch x inside the button at ACTION_DOWN, so moves shift the button by the
        // finger's offset from its grab point.
        var inX = binding.dragContainer.x
        binding.dragContainer.setOnTouchListener { _, event ->
            when (event.actionMasked) {

                MotionEvent.ACTION_DOWN -> {
                    inX = event.x
                    // Stops any running spring so that the finger alone controls the position.
                    dragController?.cancel()
                }

                MotionEvent.ACTION_MOVE -> {
                    updateFadeByPosition()
                    // event.x is relative to the button itself, so adding its change since the
                    // grab point to the current x follows the finger.
                    val targetX = binding.dragContainer.x + event.x - inX
                    // A move that would leave the track is ignored instead of clamped, so the
                    // button stays where the last in-range move put it.
                    if (targetX in startX..endX) {
                        binding.dragContainer.x = targetX
                    }
                    Unit
                }

                MotionEvent.ACTION_UP -> {
                    // In the tracking states the button rests at endX, so a release near startX is
                    // a check-out. Any other release springs back to endX.
                    if (canDrag()) {
                        // With the example sizes, the button must be released left of x = 40 to
                        // post CheckOutRequest.
                        if (binding.dragContainer.x < checkInThreshold) {
                            showCheckOutProcessing()
                            setProgressVisible(true)
                            actions.postValue(SliderAction.CheckOutRequest)
                        } else {
                            dragController?.animateToFinalPosition(endX)
                        }
                    } else {
                        // Outside the tracking states the button rests at startX. Releasing right
                        // of checkOutThreshold (280 in the example) snaps it to endX and posts
                        // CheckInRequest; otherwise it springs back to startX.
                        if (binding.dragContainer.x > checkOutThreshold) {
                            binding.dragContainer.x = endX
                            setCheckOutAlpha(1f)
                            setTextState(SliderState.CHECK_IN_PROCESSING)
                            setProgressVisible(true)
                            actions.postValue(SliderAction.CheckInRequest)
                        } else {
                            dragController?.animateToFinalPosition(startX)
                        }
                    }
                }
            }
            // Every touch is consumed, so parent views never receive drags that start on the
            // button.
            true
        }
    }

    private fun hideAllTexts() {
        binding.apply {
            startJourneyTitle.visibility = GONE
            startJourneyMessage.visibility = GONE
            stopJourneyTitle.visibility = GONE
            stopJourneyMessage.visibility = GONE
            startingJourneyTitle.visibility = GONE
            startingJourneyMessage.visibility = GONE
            stoppingJourneyTitle.visibility = GONE
            stoppingJourneyMessage.visibility = GONE
            loadingStationsTitle.visibility = GONE
            loadingStationsMessage.visibility = GONE
            syncTitle.visibility = GONE
            syncMessage.visibility = GONE
        }
    }

    /**
     * True for the four states in which a check-out can be started. This also decides which
     * release branch the touch listener takes.
     */
    private fun canDrag(): Boolean = trackingState is TrackingState.Tracking
            || trackingState is TrackingState.TrackingIdle
            || trackingState is TrackingState.CheckingOut
            || trackingState is TrackingState.ClosingState

    /**
     * The display helpers run before trackingState is updated, and canDrag reads the stored value
     * only on touch release.
     */
    fun setTrackingState(state: TrackingState) {
        when (state) {
            is TrackingState.SyncState -> {
                showSync()
            }
            is TrackingState.NotReady -> {
                applyEventState(state.notReadyToStatus())
            }
            is TrackingState.Ready -> {
                showCheckIn()
            }
            is TrackingState.CheckingInState -> {
                showCheckOutState()
            }
            is TrackingState.Tracking -> {
                resetToCheckOut()
            }
            is TrackingState.TrackingIdle -> {
                showCheckOutInactive()
            }
            is TrackingState.CheckingOut -> {
                showCheckOutBusy()
            }
            is TrackingState.ClosingState -> {
                showCheckOutProcessingSync()
            }
            is TrackingState.Closed -> {
                hideSlider()
            }
        }

        dragAnimator.onStateChanged(state)

        // Tracking is left out because resetToCheckOut has already set the visibility, keeping the
        // button invisible while endX is still 0.
        if (state !is TrackingState.Tracking) {
            binding.dragContainer.visibility = VISIBLE
        }

        // Toggle sync/normal background drawables
        val isSyncing = state.isSync
        binding.sliderBackground.setBackgroundResource(
            if (isSyncing) R.drawable.slider_background_sync else R.drawable.slider_background
        )
        binding.dragContent.setBackgroundResource(
            if (isSyncing) R.drawable.ic_check_in_slider_button_background_grey
            else R.drawable.ic_check_in_slider_button_background_blue
        )

        // Stored last; the next drag release is judged against this state.
        trackingState = state
    }
}
