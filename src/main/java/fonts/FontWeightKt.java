/*
 * Static pass-through helpers that ignore their FontScope receiver and return the argument
 * unchanged; requireFontWeight first rejects a null weight through Kotlin's parameter check.
 */
package fonts;

import kotlin.jvm.internal.Intrinsics;

public final class FontWeightKt {
  public static FontWeight requireFontWeight(FontScope self, FontWeight fontWeight) {
    Intrinsics.checkNotNullParameter(fontWeight, "fontWeight");
    return fontWeight;
  }

  public static FontFamily identity(FontScope self, FontFamily fontFamily) {
    return fontFamily;
  }

  public static int identityInt(FontScope self, int int_) {
    return int_;
  }

  public static int identityIntOrDefault(FontScope self, int int_) {
    return int_;
  }
}
