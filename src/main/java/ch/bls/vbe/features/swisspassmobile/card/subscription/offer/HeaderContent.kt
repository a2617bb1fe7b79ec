/*
 * Lays out one row with a two-option class selector on the left and the fragment's date selector
 * on the right, and sizes the date selector from the parent's maximum width. The highlighted class
 * option follows selectedCode, and date, onDateClick and the width-limited modifier are passed to
 * DateSelector. Callers must pass a BoxWithConstraintsScope so that maxWidth is known.
 */
package ch.bls.vbe.features.swisspassmobile.card.subscription.offer

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.utils.compose.components.Selector
import ch.bls.vbe.utils.compose.components.SelectorItem
import org.joda.time.LocalDate

/**
 * Header section of the subscription offer list with class selection and date selector.
 */
@Composable
internal fun HeaderContent.invoke(scope: BoxWithConstraintsScope) {
    val spacing = 12.dp
    val borderWidth = 16.dp
    // Subtracts the row's 12dp start and end padding; for a maxWidth of 360dp, itemWidth is 336dp.
    val itemWidth = scope.maxWidth - spacing * 2
    // The date selector takes between roughly half and 60% of the available width
    val dateSelectorMinWidth = (itemWidth - borderWidth / 2) / 2
    // With itemWidth at 336dp, the minimum is (336 - 8) / 2 = 164dp and the maximum is 336 * 0.6 =
    // 201.6dp.
    val dateSelectorMaxWidth = itemWidth * 0.6f

    // The IntrinsicSize.Min height gives the row a bounded height, so fillMaxHeight makes the date
    // selector as tall as the row.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .padding(start = spacing, top = 8.dp, end = spacing)
    ) {
        // Weight 1f gives the selector whatever width the spacer and the date selector leave.
        // Index 0 is firstItem and stands for KLASSE_1; any other code selects index 1.
        Selector(
            modifier = Modifier.weight(1f),
            items = listOf(firstItem, secondItem),
            selectedItemIndex = if (selectedCode == ClassTypeCode.KLASSE_1) 0 else 1
        )
        Spacer(modifier = Modifier.width(borderWidth))
        fragment.DateSelector(
            Modifier
                .wrapContentWidth()
                .widthIn(dateSelectorMinWidth, dateSelectorMaxWidth)
                .fillMaxHeight(),
            date,
            onDateClick
        )
    }
}

/**
 * Values and callbacks shown by the class selection header.
 */
internal class HeaderContent(
    val modifier: Modifier,
    val firstItem: SelectorItem,
    val secondItem: SelectorItem,
    val selectedCode: ClassTypeCode,
    val fragment: SubscriptionOfferListFragment,
    val date: LocalDate,
    val onDateClick: () -> Unit,
)
