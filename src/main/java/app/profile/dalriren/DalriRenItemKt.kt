/*
 * Draws one traveller profile as a rounded card row. The row holds an emoji avatar circle, the
 * full name in bold, a line with the birth date and fare reduction, and an overflow menu. The
 * menu's edit and delete entries pass the same profile back through the callbacks. A private
 * helper chooses the reduction label by checking the profile's reduction codes in a fixed priority
 * order.
 */
package app.profile.dalriren

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.OverFlowMenu
import ch.bls.vbe.utils.compose.components.OverFlowMenuItem

/**
 * Both callbacks default to no-ops, so leaving them out gives a card whose menu entries do
 * nothing. The caller decides what edit and delete actually do.
 */
@Composable
fun DalriRenItem(
    modifier: Modifier = Modifier,
    dalriRen: TravellerProfile,
    onEdit: (TravellerProfile) -> Unit = {},
    onDelete: (TravellerProfile) -> Unit = {},
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = BlsTheme.colors.foreground4
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The emoji is centred in a fixed 48 dp circle that is filled with a separate theme
            // colour.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(BlsTheme.colors.foreground3),
                contentAlignment = Alignment.Center
            ) {
                Text(text = dalriRen.emoji, fontSize = 25.sp, textAlign = TextAlign.Center)
            }


            // weight(1f) lets the text column take the width left between the avatar and the menu,
            // which pushes the menu to the right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)

            ) {
                Text(
                    text = "${dalriRen.firstName} ${dalriRen.lastName}",
                    color = BlsTheme.colors.textPrimary,
                    style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
                )

                // The birth date is shown as day.month.year, then a comma, then the reduction
                // label, for example "05.03.1990, " followed by the half-fare text and "1/2".
                Text(
                    text = "${dalriRen.birthDate.toString("dd.MM.yyyy")}, ${reductionText(dalriRen)}",
                    modifier = Modifier.padding(top = 4.dp),
                    color = BlsTheme.colors.textSecondary,
                    style = MaterialTheme.typography.body1
                )

            }

            OverFlowMenu(
                menu = OverFlowMenu(
                    items = listOf(
                        OverFlowMenuItem(
                            onClick = { onEdit(dalriRen) },
                            content = { Text(text = stringResource(R.string.global_edit)) }
                        ),
                        OverFlowMenuItem(
                            onClick = { onDelete(dalriRen) },
                            content = { Text(text = stringResource(R.string.global_delete)) }
                        )
                    )
                )
            )
        }
    }
}

/**
 * This function is composable because it reads string resources, so it can only be called during
 * composition.
 */
@Composable
private fun reductionText(profile: TravellerProfile): String {
    // The checks run in order and the first match wins. A profile holding both HTA and GA_1KL
    // shows the half-fare label. A profile with none of the listed codes falls back to the
    // full-fare text followed by "1/1".
    return when {
        profile.reductionCodes.contains(ReductionCode.HTA) -> "${stringResource(R.string.global_half_fare)} 1/2"
        profile.reductionCodes.contains(ReductionCode.GA_2KL) -> stringResource(R.string.global_ga_second_class)
        // GA_1KL is checked after GA_2KL, so a profile holding both codes shows the second-class
        // label.
        profile.reductionCodes.contains(ReductionCode.GA_1KL) -> stringResource(R.string.global_ga_first_class)
        else -> "${stringResource(R.string.global_full_fare)} 1/1"
    }
}
