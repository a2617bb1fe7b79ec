/*
 * Renders a scrollable settings screen that holds no settings state of its own: every switch state
 * and click handler comes from the caller, and only the scroll position is remembered here. The
 * content is a column of sections, each a hint-coloured heading followed by one SettingsRow. The
 * language, dark mode and reductions sections appear only when their show flags are true, while
 * the mfk and check-in sections always render. A loading overlay is stacked over the column inside
 * a full-size box.
 */
package settings.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.LoadingOverlay

/**
 * Every parameter has a default, so a call with no arguments renders just the mfk and check-in
 * sections, both unchecked, with click handlers that do nothing and isLoading false.
 */
@Composable
fun SettingsScreenContent(
    modifier: Modifier = Modifier,
    dialectChecked: Boolean = false,
    darkModeChecked: Boolean = false,
    mfkChecked: Boolean = false,
    smartStopChecked: Boolean = false,
    halfFareChecked: Boolean = false,
    showReductions: Boolean = false,
    showLanguage: Boolean = false,
    showDarkMode: Boolean = false,
    isLoading: Boolean = false,
    onLanguageClick: () -> Unit = {},
    onDarkModeClick: () -> Unit = {},
    onMfkClick: () -> Unit = {},
    onSmartStopClick: () -> Unit = {},
    onReductionsClick: () -> Unit = {}
) {
    // The caller's modifier comes first in the chain, and fillMaxSize and the theme background are
    // added after it, so the background covers the whole area the box fills.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(BlsTheme.colors.background)
    ) {
        // rememberScrollState keeps the offset across recompositions, so a row toggled further
        // down does not reset the list to the top. The 8dp side padding here plus each heading's
        // 8dp start padding insets the headings 16dp from the edge.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 8.dp, end = 8.dp, bottom = 16.dp),
        ) {
            // When showLanguage is false, both the heading and its row are left out, and
            // dialectChecked and onLanguageClick are never read.
            if (showLanguage) {
                Text(
                    text = stringResource(id = R.string.settings_overview_language_title),
                    modifier = Modifier.padding(start = 8.dp, top = 28.dp),
                    color = BlsTheme.colors.textHint,
                    style = MaterialTheme.typography.subtitle2,
                )
                SettingsRow(
                    modifier = Modifier.padding(top = 8.dp),
                    title = stringResource(id = R.string.settings_overview_dialect_title),
                    subtitle = stringResource(id = R.string.settings_overview_dialect_details),
                    checked = dialectChecked,
                    onClick = onLanguageClick,
                )
            }

            if (showDarkMode) {
                Text(
                    text = stringResource(id = R.string.settings_overview_dark_mode_title),
                    modifier = Modifier.padding(start = 8.dp, top = 28.dp),
                    color = BlsTheme.colors.textHint,
                    style = MaterialTheme.typography.subtitle2,
                )
                // Unlike the language row, this row is given no subtitle.
                SettingsRow(
                    modifier = Modifier.padding(top = 8.dp),
                    title = stringResource(id = R.string.settings_overview_dark_mode_activation),
                    checked = darkModeChecked,
                    onClick = onDarkModeClick,
                )
            }

            Text(
                text = stringResource(id = R.string.global_mfk),
                modifier = Modifier.padding(start = 8.dp, top = 28.dp),
                color = BlsTheme.colors.textHint,
                style = MaterialTheme.typography.subtitle2,
            )
            SettingsRow(
                modifier = Modifier.padding(top = 8.dp),
                title = stringResource(id = R.string.settings_overview_mfk_confirmation_title),
                subtitle = stringResource(id = R.string.settings_overview_mfk_confirmation_details),
                checked = mfkChecked,
                onClick = onMfkClick,
            )

            Text(
                text = stringResource(id = R.string.global_checkin),
                modifier = Modifier.padding(start = 8.dp, top = 28.dp),
                color = BlsTheme.colors.textHint,
                style = MaterialTheme.typography.subtitle2,
            )
            // The subtitle is always the registered details text, whatever value smartStopChecked
            // holds.
            SettingsRow(
                modifier = Modifier.padding(top = 8.dp),
                title = stringResource(id = R.string.global_smart_stop),
                subtitle = stringResource(id = R.string.settings_overview_smartstop_details_registered),
                checked = smartStopChecked,
                onClick = onSmartStopClick,
            )

            // halfFareChecked and onReductionsClick only take effect while showReductions is true.
            if (showReductions) {
                Text(
                    text = stringResource(id = R.string.settings_overview_reductions_title),
                    modifier = Modifier.padding(start = 8.dp, top = 28.dp),
                    color = BlsTheme.colors.textHint,
                    style = MaterialTheme.typography.subtitle2,
                )
                SettingsRow(
                    modifier = Modifier.padding(top = 8.dp),
                    title = stringResource(id = R.string.settings_overview_halffare_activate),
                    checked = halfFareChecked,
                    onClick = onReductionsClick,
                )
            }
        }

        // Declared after the Column inside the Box, so it is drawn above the settings rows. Its
        // visibility follows isLoading alone.
        LoadingOverlay(
            modifier = Modifier.fillMaxSize(),
            visible = isLoading
        )
    }
}
