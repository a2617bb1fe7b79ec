package app.weight;

import units.Dimension;

public final class WeightDefaultsA {
   /**
    * Ignores the arrangement argument; every main-axis arrangement gets Dimension.of(0).
    */
   public static float getWeight(Arrangements.MainAxis arrangement) {
      return Dimension.of(0);
   }
}
