/*
 * Fades a themed backdrop in and out as visible changes, with an endlessly looping Lottie
 * animation from a raw resource centered at 150dp. The caller's modifier goes to the inner
 * backdrop box, not to AnimatedVisibility, so the caller decides how much area the backdrop
 * covers. With the default modifier, the box only wraps the animation.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.foundation.layout.size

@Composable
fun LoadingOverlay(
    modifier: Modifier = Modifier,
    visible: Boolean,
) {
    // After the fade-out ends, the content leaves composition, so the animation stops running
    // while hidden.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        Box(
            modifier = modifier.background(BlsTheme.colors.loadingBackground),
            contentAlignment = Alignment.Center
        ) {
            // The composition loads asynchronously, and the delegate yields null until it is
            // ready, so nothing is drawn in the first frames.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(resId = R.raw.loading_indicator),
            )
            LottieAnimation(
                composition = composition,
                iterations = LottieConstants.IterateForever,
                modifier = Modifier.size(150.dp)
                    .align(Alignment.Center),
            )
        }
    }
}
