/*
 * Returns a fixed, fully qualified view-model class name as a plain string.
 */
package app.calsara;

import androidx.annotation.NonNull;

public final class CalsaRaMobileCardViewModelNames {

  @NonNull
  public static String getViewModelClassName() {
    return "ch.bls.vbe.features.swisspassmobile.card.CalsaRaMobileCardViewModel";
  }
}
