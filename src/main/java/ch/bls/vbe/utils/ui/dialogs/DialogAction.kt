/*
 * Describes one dialog button: its label, the fragment result key it reports under, and the bundle
 * sent as that result. It is Parcelable so it can travel in navigation arguments, and it writes
 * and reads its three fields in the same order.
 */
package ch.bls.vbe.utils.ui.dialogs

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.bundleOf

data class DialogAction(
    val text: String,
    val actionResultKey: String,
    val actionResultData: Bundle = bundleOf()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
        out.writeString(actionResultKey)
        out.writeBundle(actionResultData)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DialogAction> =
            object : Parcelable.Creator<DialogAction> {
                // Fields are read in the order writeToParcel wrote them; a null string or bundle
                // makes the !! throw.
                override fun createFromParcel(source: Parcel): DialogAction = DialogAction(
                    source.readString()!!,
                    source.readString()!!,
                    source.readBundle(DialogAction::class.java.classLoader)!!
                )

                override fun newArray(size: Int): Array<DialogAction?> = arrayOfNulls(size)
            }
    }
}
