/*
 * Returns Dimension.of(0) whatever horizontal arrangement is passed.
 */
package app.weight;

import androidx.compose.foundation.layout.Arrangement;

import units.Dimension;

public final class WeightDefaultsA {
   public static float getWeight(Arrangement.Horizontal arrangement) {
      return Dimension.of(0);
   }
}
