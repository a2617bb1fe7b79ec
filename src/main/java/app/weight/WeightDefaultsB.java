/*
 * Returns Dimension.of(0) whatever vertical arrangement is passed.
 */
package app.weight;

import androidx.compose.foundation.layout.Arrangement;

import units.Dimension;

public final class WeightDefaultsB {
   public static float getWeight(Arrangement.Vertical arrangement) {
      return Dimension.of(0);
   }
}
