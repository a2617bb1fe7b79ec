package draroto.ui;

public final class DraroToViewModelName {
    /**
     * Fully qualified class name from which DraroToViewModelKey derives its key.
     */
    public static String viewModelName() {
        return "ch.bls.vbe.features.draroto.ui.DraroToViewModel";
    }
}
