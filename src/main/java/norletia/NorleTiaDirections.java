/*
 * Builds argument-free navigation directions for two payment actions. Each direction is identified
 * only by a resource action ID.
 */
package norletia;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import ch.bls.vbe.R;

public class NorleTiaDirections {
  public static NavDirections toPaymentDoneAction() {
    return new ActionOnlyNavDirections(R.id.paymentToDoneAction);
  }

  public static NavDirections toPaymentLocationAction() {
    return new ActionOnlyNavDirections(R.id.paymentToLocationAction);
  }
}
