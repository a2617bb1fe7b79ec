/*
 * Declares an empty final class with no state and a no-argument constructor.
 */
package ch.bls.vbe.utils.ui.dialogs;

public final class EmptyDialogMarker {
   public EmptyDialogMarker() {
   }
}
