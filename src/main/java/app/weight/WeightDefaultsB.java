package app.weight;

import units.Dimension;

public final class WeightDefaultsB {
   /**
    * Ignores the arrangement argument; every cross-axis arrangement gets Dimension.of(0).
    */
   public static float getWeight(Arrangements.CrossAxis arrangement) {
      return Dimension.of(0);
   }
}
