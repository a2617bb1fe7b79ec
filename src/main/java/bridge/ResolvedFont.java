package bridge;

/**
 * The font a FontFamily.Resolver picked for a family, weight, style and synthesis.
 */
public interface ResolvedFont {
}
