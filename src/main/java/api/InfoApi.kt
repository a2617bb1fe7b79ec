/*
 * Declares one asynchronous call that delivers an InfoRest through its callback.
 */
package api

import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest

interface InfoApi {

    fun getInfo(callback: HttpCallback<InfoRest>)
}
