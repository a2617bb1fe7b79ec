package fonts;

/**
 * Receiver of the font helpers in FontWeightKt.
 */
public interface FontScope {
}
