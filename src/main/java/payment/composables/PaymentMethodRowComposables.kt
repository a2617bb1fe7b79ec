/*
 * Collects content lambdas used around PaymentMethodRow. A check image and a standard badge are
 * both shaped for AnimatedVisibility. Five fixed rows are built from SampleCustomerData payment
 * methods. Each of the five rows passes selected = true and differs only in the payment method.
 */
package payment.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme
import app.testdata.SampleCustomerData
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip

object PaymentMethodRowComposables {
    /**
     * The check image has no content description, so it is decorative. As an
     * AnimatedVisibilityScope extension it can be handed directly to AnimatedVisibility.
     */
    val checkIconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_check_icon),
            contentDescription = null
        )
    }

    /**
     * Modifier order matters. The outer 8 dp padding stays transparent, then clip and background
     * paint a rounded 2 dp box. The inner 4 by 2 dp padding sits inside that coloured box around
     * the white caption text.
     */
    val standardLabelContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Text(
            text = stringResource(R.string.global_payment_standard),
            modifier = Modifier
                .padding(start = 8.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(BlsTheme.colors.savedTripLabel)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = Color.White,
            style = MaterialTheme.typography.caption
        )
    }

    /**
     * This is the Visa sample row; the four rows after it differ only by the sample payment method
     * they pass.
     */
    val rowStateOneContent: @Composable () -> Unit = {
        PaymentMethodRow(
            paymentMethod = SampleCustomerData.visaPayment,
            selected = true,
        )
    }

    val rowStateTwoContent: @Composable () -> Unit = {
        PaymentMethodRow(
            paymentMethod = SampleCustomerData.ecaPayment,
            selected = true,
        )
    }

    val rowStateThreeContent: @Composable () -> Unit = {
        PaymentMethodRow(
            paymentMethod = SampleCustomerData.pfcPayment,
            selected = true,
        )
    }

    val rowStateFourContent: @Composable () -> Unit = {
        PaymentMethodRow(
            paymentMethod = SampleCustomerData.amexPayment,
            selected = true,
        )
    }

    val rowStateFiveContent: @Composable () -> Unit = {
        PaymentMethodRow(
            paymentMethod = SampleCustomerData.twintPayment,
            selected = true,
        )
    }
}
