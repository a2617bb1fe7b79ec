/*
 * Renders a read-only profile summary: an app bar whose up action calls onBackClick, a scrollable
 * card of six labelled profile values, and a footer button that calls onEditClick. The screen
 * keeps no state of its own; it reads the passed profile, shows isLoading on the footer button and
 * forwards clicks to the caller. nameAndAddress builds the multi-line name and address text for
 * the first entry.
 */
package app.profile.userdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsAppBar
import ch.bls.vbe.utils.compose.components.ButtonFooter

@Composable
fun UserDetailScreen(
    modifier: Modifier = Modifier,
    profile: Profile,
    isLoading: Boolean = false,
    onEditClick: () -> Unit = NoOpAction,
    onBackClick: () -> Unit = NoOpCallback,
) {
    // The content padding the Scaffold passes in is applied to the column, so the content starts
    // below the app bar.
    Scaffold(
        topBar = {
            BlsAppBar(
                title = stringResource(R.string.profile_overview_title),
                onNavigateUp = onBackClick,
            )
        }
    ) { paddingValues ->
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(BlsTheme.colors.background)
                .padding(paddingValues)
        ) {
            // Scrollable area above the footer button
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 8.dp)
            ) {
                // The card spans the full width with an 8 dp margin on the top and both sides; the
                // bottom gap comes from the Box padding.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp),
                    shape = RoundedCornerShape(4.dp),
                    backgroundColor = BlsTheme.colors.foreground4,
                ) {
                    Column(modifier = Modifier.padding(horizontal = 8.dp)) {
                        UserDataItem(
                            title = stringResource(R.string.profile_overview_address),
                            subtitle = nameAndAddress(profile),
                        )
                        // The birth date is shown as two-digit day, two-digit month and four-digit
                        // year, separated by dots.
                        UserDataItem(
                            title = stringResource(R.string.profile_overview_birthdate),
                            subtitle = profile.calsaRaData.birthDate.toString("dd.MM.yyyy"),
                        )
                        UserDataItem(
                            title = stringResource(R.string.profile_overview_client_number),
                            subtitle = profile.calsaRaData.ckm,
                        )
                        // The check-in data is nullable, so this subtitle is null when the profile
                        // has no check-in data.
                        UserDataItem(
                            title = stringResource(R.string.profile_overview_checkin_phone),
                            subtitle = profile.preferences.checkInData?.phoneNumber,
                        )
                        UserDataItem(
                            title = stringResource(R.string.profile_overview_calsara_phone),
                            subtitle = profile.calsaRaData.mobilePhone,
                        )
                        // The contact email is shown when it is set; otherwise the login email is
                        // used. The divider is turned off because this is the last entry.
                        UserDataItem(
                            title = stringResource(R.string.global_email),
                            subtitle = profile.calsaRaData.contactEmail ?: profile.calsaRaData.loginEmail,
                            hasDivider = false,
                        )
                    }
                }
            }
            // The footer sits outside the weighted, scrolling Box, so it stays at the bottom while
            // the card content scrolls.
            ButtonFooter(
                buttonText = stringResource(R.string.profile_overview_edit_action),
                buttonLoading = isLoading,
                onButtonClicked = onEditClick,
            )
        }
    }
}

// Full name, street line and zip/place line, separated by line breaks
@Composable
private fun nameAndAddress(profile: Profile): String {
    val calsaRaData = profile.calsaRaData
    // A missing street number becomes empty text, so a street "Main" with no number gives the line
    // "Main " with a trailing space.
    val streetNumber = calsaRaData.streetNumber ?: ""
    // The name, the street line and the zip and place line are joined with "\n", so the subtitle
    // spans three lines.
    return profile.fullName + "\n" + calsaRaData.street + " " + streetNumber + "\n" +
        calsaRaData.zipCode + " " + calsaRaData.place
}
