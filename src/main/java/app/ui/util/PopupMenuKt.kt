package app.ui.util

import android.widget.PopupMenu
import timber.log.Timber

// Uses reflection so the popup menu shows the icons of its items.
fun PopupMenu.forceShowPopupIcons() {
    try {
        val fields = javaClass.declaredFields
        // If no field with this exact name exists, nothing happens and icons stay hidden. A
        // missing method, access failure or invoke error is caught below instead of crashing the
        // menu.
        fields.find { it.name == "mPopup" }?.let { field ->
            field.isAccessible = true
            val menuPopupHelper = field.get(this)
            val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
            val setForceIcons = classPopupHelper.getMethod(
                "setForceShowIcon",
                Boolean::class.javaPrimitiveType
            )
            setForceIcons.invoke(menuPopupHelper, true)
        }
    } catch (e: Exception) {
        // Failures are logged and the menu still shows, just without forced icons.
        Timber.e(e)
    }
}
