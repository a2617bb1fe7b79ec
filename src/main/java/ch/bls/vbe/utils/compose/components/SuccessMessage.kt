/*
 * Shows a success banner that slides down into place while visible is true and back up out of
 * sight when it turns false; a preview renders it with long text.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun SuccessMessage(
	modifier: Modifier = Modifier,
	visible: Boolean,
	text: String
) {
	// Offsets of -it equal one full content height, so the banner moves between a spot just above
	// its slot and its resting place.
	AnimatedVisibility(
		visible = visible,
		enter = slideInVertically(initialOffsetY = { -it }),
		exit = slideOutVertically(animationSpec = tween(), targetOffsetY = { -it }),
	) {
		// Clip comes before background so the colour fills only the rounded shape, and padding
		// comes last so it sits inside that colour; the caller's modifier goes ahead of all three.
		Text(
			text = text,
			modifier = modifier.clip(
				RoundedCornerShape(4.dp)
			).background(BlsTheme.colors.successSnackbarBackground).padding(
				horizontal = 16.dp,
				vertical = 21.dp
			),
			style = MaterialTheme.typography.body2,
			color = BlsTheme.colors.foreground4
		)
	}
}

@Preview
@Composable
private fun SuccessMessagePreview() {
	BlsTheme {
		SuccessMessage(visible = true, text = "This is a success message that is somehow really long to show how it behaves up to three lines!!!")
	}
}
