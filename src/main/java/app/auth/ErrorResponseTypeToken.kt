/*
 * Gives Gson the generic type ErrorResponseImpl through a TypeToken subclass.
 */
package app.auth

import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.google.gson.reflect.TypeToken

class ErrorResponseTypeToken : TypeToken<ErrorResponseImpl>()
