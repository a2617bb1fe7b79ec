/*
 * Draws the 200dp profile header at the top of the profile screen, switching between a signed-in
 * card and a signed-out prompt. The public ProfileHeader picks the variant from isAuthenticated
 * and profile, and hands the logout or login callback to the private composable it shows. The
 * signed-in variant shows the profile's initials in a round bubble, the full name, and a text
 * button that calls onLogout. The signed-out variant shows a placeholder icon, a hint message and
 * a login button whose enabled state comes from isEnabled.
 */
package profile.composables

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsButton
import ch.bls.vbe.utils.compose.components.ButtonType
import ch.bls.vbe.utils.compose.components.ButtonUiState

@Composable
fun ProfileHeader(
    modifier: Modifier = Modifier,
    profile: Profile?,
    isAuthenticated: Boolean,
    isEnabled: Boolean,
    onLogin: () -> Unit = {},
    onLogout: () -> Unit = {},
) {
    // Cross-fades between the logged-in and logged-out header
    Crossfade(
        targetState = isAuthenticated,
        modifier = modifier,
        animationSpec = tween(),
    ) { authenticated ->
        if (authenticated && profile != null) {
            // The fade is keyed only on isAuthenticated, so a new profile arriving while still
            // authenticated swaps content without an animation.
            ProfileHeaderAuthenticated(profile = profile, onLogout = onLogout)
        } else {
            // This also covers authenticated with a null profile, which shows the login prompt
            // rather than an empty card.
            ProfileHeaderNotAuthenticated(isEnabled = isEnabled, onLogin = onLogin)
        }
    }
}

@Composable
private fun ProfileHeaderAuthenticated(
    modifier: Modifier = Modifier,
    profile: Profile,
    onLogout: () -> Unit,
) {
    // Both variants take exactly 200dp, so the cross-fade does not change the header's height.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp),
    ) {
        // The Box stacks its children, so this button sits over the top-right corner of the same
        // area as the Column below.
        BlsButton(
            Modifier
                .align(Alignment.TopEnd)
                .padding(end = 8.dp),
            ButtonUiState(
                type = ButtonType.TEXT,
                text = stringResource(R.string.login_action_removeaccount),
                onClick = {
                    onLogout()
                },
            )
        )

        // The 48dp top padding places the avatar and name beneath the row the top-end button
        // occupies.
        Column(
            modifier = Modifier.padding(start = 8.dp, top = 48.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(85.dp)
                    .background(BlsTheme.colors.profileBubbleBackground, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // White text assumes the bubble colour gives enough contrast; initials are taken
                // as-is from the profile.
                Text(
                    text = profile.initials,
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h5.copy(fontWeight = FontWeight.Bold),
                )
            }
            Text(
                text = profile.fullName,
                modifier = Modifier.padding(start = 8.dp, top = 12.dp),
                color = BlsTheme.colors.textPrimary,
                style = MaterialTheme.typography.h6,
            )
        }
    }
}

@Composable
private fun ProfileHeaderNotAuthenticated(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    onLogin: () -> Unit,
) {
    // Padding comes after height, so the 32dp is taken out of the 200dp, leaving 168dp for the
    // surface and its content.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(200.dp)
            .padding(top = 32.dp),
        shape = RoundedCornerShape(4.dp),
        color = BlsTheme.colors.foreground4,
    ) {
        // The caller's modifier is applied again here and on the Row, so anything passed in
        // affects the surface, column and row alike.
        Column(
            modifier = modifier.padding(8.dp),
        ) {
            Row(
                modifier = modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(85.dp)
                        .background(BlsTheme.colors.textHint, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    // The null contentDescription makes accessibility services skip the icon,
                    // since the message text beside it carries the meaning.
                    Icon(
                        imageVector = Icons.Default.AccountCircle,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp),
                        tint = Color.White,
                    )
                }

                Text(
                    text = stringResource(R.string.profile_main_message_logged_out),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp),
                    color = BlsTheme.colors.textHint,
                    style = MaterialTheme.typography.body2,
                )
            }

            // isEnabled affects only this button; the rest of the signed-out card stays visible
            // either way.
            BlsButton(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                ButtonUiState(
                    text = stringResource(R.string.global_action_login),
                    enabled = isEnabled,
                    onClick = {
                        onLogin()
                    },
                )
            )
        }
    }
}
