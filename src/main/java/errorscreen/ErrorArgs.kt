package errorscreen

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of calsaRaMobileErrorFragment: the message to show, a string resource passed
 * under "error" (CalsaRaMobileBaseFragment puts ActivationError.code there).
 */
data class ErrorArgs(val errorMessageRes: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ErrorArgs {
            require(bundle.containsKey("error")) { "Required argument \"error\" is missing and does not have an android:defaultValue" }
            return ErrorArgs(bundle.getInt("error"))
        }
    }
}
