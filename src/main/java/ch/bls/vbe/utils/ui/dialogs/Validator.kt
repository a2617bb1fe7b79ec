/*
 * Declares a serializable text check that returns validity plus an optional error message.
 */
package ch.bls.vbe.utils.ui.dialogs

import java.io.Serializable

abstract class Validator : Serializable {
    abstract fun validate(text: String): ValidationResponse

    data class ValidationResponse(val isValid: Boolean, val errorText: String? = null)
}
