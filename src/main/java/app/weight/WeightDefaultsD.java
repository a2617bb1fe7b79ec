package app.weight;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.ui.Modifier;

public final class WeightDefaultsD {
   // Bit 2 of the mask marks the fill argument as omitted, which then defaults to true.
   public static Modifier weight$default(ColumnScope scope, Modifier modifier, float weight, boolean fill, int mask, Object superCall) {
      // A non-null superCall always throws, before the mask is looked at.
      if (superCall != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: weight");
      } else {
         if ((mask & 2) != 0) {
            fill = true;
         }

         // Example: mask 2 with fill false still passes true; mask 0 passes the given fill.
         return scope.weight(modifier, weight, fill);
      }
   }
}
