/*
 * Each extension attaches a new TextWatcher to the EditText and forwards only one of the watcher's
 * three callbacks to a lambda. The other two callbacks stay empty. Every call adds another
 * watcher, and none of these functions removes one.
 */
package ch.bls.vbe.utils.extentions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Passes the full text after the edit. A null editable arrives as the string "null"
            // through Kotlin's nullable toString.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.beforeTextChanged(beforeTextChanged: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            // Fires before each change with no arguments, so the lambda cannot see the old text or
            // the edit range.
            beforeTextChanged.invoke()
        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {}
    })
}

fun EditText.onTextChanged(onTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Passes the whole current text rather than only the changed span given by start and
            // count.
            onTextChanged.invoke(sequence.toString())
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(editable: Editable?) {}
    })
}
