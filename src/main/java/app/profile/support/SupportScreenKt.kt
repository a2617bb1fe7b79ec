/*
 * Builds the support screen in Jetpack Compose: a scaffold whose top app bar calls the back
 * callback on navigate-up, a scrolling body with a contact card, a GTC and FAQ link card and a
 * version line, a footer button below the scroll area, and a success banner layered over the
 * content. The screen keeps no state of its own. Every tap goes to a lambda the caller supplies,
 * and the only input that changes what is shown is isSuccess, which toggles the banner. Each
 * private section takes a modifier from the screen for its outer spacing and sets its own inner
 * padding.
 */
package app.profile.support

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.BlsAppBar
import ch.bls.vbe.utils.compose.components.ButtonFooter
import ch.bls.vbe.utils.compose.components.HorizontalDivider
import ch.bls.vbe.utils.compose.components.SuccessMessage
import app.constants.Constants

/**
 * Every click callback defaults to a no-op, so a caller passes only the ones it handles; isSuccess
 * has no default and must be given. The modifier parameter is applied only to the outer Box, after
 * which the theme background and the scaffold padding are added.
 */
@Composable
public fun SupportScreen(
  modifier: Modifier = Modifier,
  isSuccess: Boolean,
  onContactClick: () -> Unit = {
    },
  onContactFormClick: () -> Unit = {
    },
  onGtcClick: () -> Unit = {
    },
  onFaqClick: () -> Unit = {
    },
  onBackClick: () -> Unit = {
    },
): Unit = Scaffold(
    topBar = {
      BlsAppBar(
          title = stringResource(id = R.string.support_title),
          onNavigateUp = onBackClick,
          )
      },
  ) { paddingValues ->
    Box(
      modifier = modifier.fillMaxSize().background(color = BlsTheme.colors.background).padding(paddingValues = paddingValues),
    ) {
      // The outer column splits the height: the scroll column takes the space left by weight 1f,
      // and the footer gets its measured height, so the footer stays below the scrolling content
      // however long that content is.
      Column {
        // The 16dp bottom padding sits inside the scroll modifier, so it scrolls with the sections
        // and is not a fixed gap above the footer.
        Column(
          modifier = Modifier.fillMaxSize().weight(weight = 1f).verticalScroll(state = rememberScrollState()).padding(bottom = 16.dp),
        ) {
          // The 32dp top padding spaces the first card from the app bar, and the 16dp bottom
          // padding separates it from the GTC and FAQ card.
          SectionContact(
            modifier = Modifier.fillMaxWidth().padding(
              start = 8.dp,
              top = 32.dp,
              end = 8.dp,
              bottom = 16.dp,
              ),
              onContactClick,
            )
          // The two lambdas are passed by position, GTC first and FAQ second, to match the
          // parameter order; swapping them would swap which row fires which callback.
          SectionGtcAndFaq(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
              onGtcClick,
              onFaqClick,
            )
          Spacer(modifier = Modifier.weight(weight = 1f))
          SectionVersions(modifier = Modifier.padding(
            start = 20.dp,
            top = 20.dp,
            ))
        }
        // The footer lives outside the scroll column, so the contact-form action stays visible
        // while the sections scroll.
        ButtonFooter(
            onButtonClicked = onContactFormClick,
            buttonText = stringResource(id = R.string.support_contactform_action),
            )
      }
      // As the Box's second child the banner is drawn on top of the column at the top start; it
      // stays shown for as long as the caller keeps isSuccess true.
      SuccessMessage(
        text = stringResource(id = R.string.zalririx_problem_report_success_message),
        visible = isSuccess,
        modifier = Modifier.fillMaxWidth().padding(8.dp),
          )
    }
  }

/**
 * Shows a hint-coloured label above a rounded card that holds the postal address text, a divider
 * and a tappable phone row, and calls onClick when that row is tapped.
 */
@Composable
private fun SectionContact(modifier: Modifier = Modifier, onClick: () -> Unit): Unit =
    Column(
  verticalArrangement = Arrangement.Top,
  horizontalAlignment = Alignment.Start,
  modifier = modifier,
) {
  Text(
    text = stringResource(id = R.string.support_contact_title),
    color = BlsTheme.colors.textHint,
    style = MaterialTheme.typography.subtitle2,
    modifier = Modifier.padding(
      start = 8.dp,
      bottom = 8.dp,
      ),
  )
  Surface(
    shape = RoundedCornerShape(4.dp),
    color = BlsTheme.colors.foreground4,
    modifier = Modifier.fillMaxWidth(),
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
    ) {
      Text(
        text = stringResource(id = R.string.support_post_address),
        color = BlsTheme.colors.textSecondary,
        style = MaterialTheme.typography.body2.copy(lineHeight = 18.sp),
        modifier = Modifier.padding(16.dp),
      )
      HorizontalDivider(
        modifier = Modifier.padding(horizontal = 8.dp),
      )
      // clickable comes before padding, so the touch target is the whole row including its 16dp
      // padding, not just the text.
      Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = { onClick() }).padding(16.dp),
      ) {
        // Weight 1f gives the two phone texts all the width left after the icon, which keeps the
        // icon against the row's end.
        Column(
          modifier = Modifier.weight(weight = 1f),
        ) {
          Text(
            text = stringResource(id = R.string.support_phone_number),
            color = BlsTheme.colors.colorAccent,
            style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
          )
          Text(
            text = stringResource(id = R.string.support_phone_details),
            color = BlsTheme.colors.textSecondary,
            style = MaterialTheme.typography.body2,
            modifier = Modifier.padding(top = 4.dp),
          )
        }
        // A null contentDescription makes the phone icon decorative, so accessibility services
        // read only the row's text.
        Icon(
          imageVector = Icons.Filled.Phone,
          contentDescription = null,
          tint = BlsTheme.colors.colorAccent,
          modifier = Modifier.align(alignment = Alignment.CenterVertically),
        )
      }
    }
  }
}

/**
 * Renders one rounded card with two full-width clickable rows, GTC and FAQ, split by a divider; in
 * each row the weighted text pushes the arrow icon to the end.
 */
@Composable
private fun SectionGtcAndFaq(
  modifier: Modifier = Modifier,
  onGtcClick: () -> Unit,
  onFaqClick: () -> Unit,
): Unit {
  Surface(
    shape = RoundedCornerShape(4.dp),
    color = BlsTheme.colors.foreground4,
    modifier = modifier.fillMaxWidth(),
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
    ) {
      Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().clickable(onClick = { onGtcClick() }).padding(16.dp),
      ) {
        Text(
          text = stringResource(id = R.string.global_gtc),
          color = BlsTheme.colors.textPrimary,
          style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
          modifier = Modifier.weight(weight = 1f),
        )
        Icon(
          imageVector = Icons.Filled.KeyboardArrowRight,
          contentDescription = null,
          tint = BlsTheme.colors.colorAccent,
        )
      }
      HorizontalDivider(
        modifier = Modifier.padding(horizontal = 8.dp),
      )
      Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().clickable(onClick = { onFaqClick() }).padding(16.dp),
      ) {
        Text(
          text = stringResource(id = R.string.global_faq),
          color = BlsTheme.colors.textPrimary,
          style = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Bold),
          modifier = Modifier.weight(weight = 1f),
        )
        Icon(
          imageVector = Icons.Filled.KeyboardArrowRight,
          contentDescription = null,
          tint = BlsTheme.colors.colorAccent,
        )
      }
    }
  }
}

/**
 * Shows the version line in the hint colour; its text is a literal in code, not a string resource,
 * so it is the same in every locale and changes only here.
 */
@Composable
private fun SectionVersions(modifier: Modifier = Modifier): Unit {
  val threshold: Int? = Constants.thresholdValue
  // The value is read but its result is not used.
  threshold?.toInt()

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = modifier,
  ) {
    Text(
      text = "Version: 4.44.2",
      color = BlsTheme.colors.textHint,
      style = MaterialTheme.typography.body2,
    )
  }
}
