/*
 * Builds the profile screen: a header followed by a vertical list of ProfileRow entries, each tied
 * to its own click callback. The isAuthenticated flag drives both the header state and whether the
 * four account rows are shown. It also drives which rows carry the rounded corners, so the
 * remaining rows still read as one card. Every click is forwarded unchanged to the caller, and no
 * state is held here.
 */
package profile.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * The profile and both flags are passed straight into the header and rows on each recomposition,
 * so the caller owns all state and navigation.
 */
@Composable
fun ProfileScreenContent(
    modifier: Modifier = Modifier,
    profile: Profile?,
    isAuthenticated: Boolean,
    isEnabled: Boolean,
    onHeaderPrimaryClick: () -> Unit = {},
    onHeaderSecondaryClick: () -> Unit = {},
    onAppSettingsClick: () -> Unit = {},
    onSupportClick: () -> Unit = {},
    onUserDetailsClick: () -> Unit = {},
    onValreBexClick: () -> Unit = {},
    onPaymentSettingsClick: () -> Unit = {},
    onOrdersClick: () -> Unit = {}
) {
    // Without the account rows, app settings is the first row and gets the rounded top corners
    val appSettingsShape = if(isAuthenticated) RoundedCornerShape(0.dp)
    else RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(BlsTheme.colors.background)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header's login and logout actions are wired to the primary and secondary callbacks.
        ProfileHeader(
            profile = profile,
            isAuthenticated = isAuthenticated,
            isEnabled = isEnabled,
            onLogin = onHeaderPrimaryClick,
            onLogout = onHeaderSecondaryClick
        )
        // Each row below adds 1.dp of top padding, which leaves a thin strip of the screen
        // background between rows and acts as a divider line.
        Column(
            modifier = Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This row opens the authenticated block and has the card's top rounded corners. When
            // signed out it animates away along with the next three rows.
            ProfileRow(
                modifier = Modifier.padding(top = 1.dp),
                icon = Icons.Filled.Person,
                text = stringResource(R.string.profile_main_action_user_details),
                shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp),
                visible = isAuthenticated,
                onClick = onUserDetailsClick
            )
            // The co-travellers row is wired to onValreBexClick.
            ProfileRow(
                modifier = Modifier.padding(top = 1.dp),
                icon = Icons.Filled.People,
                text = stringResource(R.string.profile_main_action_co_travellers),
                visible = isAuthenticated,
                onClick = onValreBexClick
            )
            ProfileRow(
                modifier = Modifier.padding(top = 1.dp),
                icon = Icons.Filled.CreditCard,
                text = stringResource(R.string.profile_main_action_payment_settings),
                visible = isAuthenticated,
                onClick = onPaymentSettingsClick
            )
            ProfileRow(
                modifier = Modifier.padding(top = 1.dp),
                icon = Icons.Filled.ShoppingCart,
                text = stringResource(R.string.profile_main_action_orders),
                visible = isAuthenticated,
                onClick = onOrdersClick
            )
            // The shape is chosen from isAuthenticated directly, so on logout the top corners
            // appear at once while the account rows above are still shrinking. Signed out, only
            // this row and support remain: top corners here and bottom corners there form one
            // rounded card.
            ProfileRow(
                modifier = Modifier.padding(top = 1.dp),
                icon = Icons.Filled.Settings,
                text = stringResource(R.string.profile_main_action_app_settings),
                shape = appSettingsShape,
                onClick = onAppSettingsClick
            )
            // Support is always visible and always the last row, so it alone carries the bottom
            // rounded corners in both states.
            ProfileRow(
                modifier = Modifier.padding(top = 1.dp),
                icon = Icons.Filled.Call,
                text = stringResource(R.string.profile_main_action_support),
                shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp),
                onClick = onSupportClick
            )
        }
    }
}
