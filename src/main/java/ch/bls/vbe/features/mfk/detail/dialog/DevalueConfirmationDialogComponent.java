/*
 * Declares the inject method through which a component populates a DevalueConfirmationDialog.
 */
package ch.bls.vbe.features.mfk.detail.dialog;

public interface DevalueConfirmationDialogComponent {
    void inject(DevalueConfirmationDialog dialog);
}
