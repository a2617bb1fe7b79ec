/*
 * Manages a device's mobile card activation with a remote service and renders the stored
 * credentials as QR code and barcode bitmaps. One eagerly created instance is shared, and init
 * must run before most other calls. init supplies the Context, the CalsaRaStorage that holds the
 * flags, ids and security element read and written here, and the OkHttp client. Activation is a
 * chain: activate checks local preconditions, stores a new random carrier id and posts it;
 * activateClient stores the returned virtual card id and hands off to updateSecurityElement, which
 * fetches and stores the security element. Some error statuses from the security element endpoint
 * trigger deactivate, which clears the accepted flags and inactivates or deletes stored data, and
 * createQrCode signs the card id, a timestamp and the token with HMAC-SHA1 keyed by the stored
 * carrier id.
 */
package calsara.login

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.sbb.spc.ActivityResultObserver
import ch.sbb.spc.R
import ch.sbb.spc.CalsaRaMobileSecurityElement
import ch.sbb.spc.CalsaRaMobileSettings
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.suspendCancellableCoroutine
import app.theme.ContinuationCallback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import org.slf4j.LoggerFactory
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.Code128Writer
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder
import com.google.zxing.qrcode.encoder.QRCode

/**
 * The private constructor and the companion INSTANCE make every caller share one manager, so the
 * init arguments and the listener are process-wide.
 */
class CalsaRaMobileManager private constructor() {

    /**
     * Called with true after a security element is stored and with false after a server
     * deactivation completes.
     */
    var onStatusChanged: ((Boolean) -> Unit)? = null
        get

    /**
     * Set by init. Every method that loads string resources dereferences it with !!, so those
     * methods throw a NullPointerException before init.
     */
    private var context: Context? = null
    /**
     * Null until init. isKeystoreAvailable tolerates that, while every other access uses !! and
     * throws.
     */
    private var store: CalsaRaStorage? = null
    /**
     * Reading it before init throws UninitializedPropertyAccessException, so no request may start
     * before init.
     */
    private lateinit var httpClient: OkHttpClient
    private var clientId: String? = null
    /**
     * Starts false and is posted true by init. postValue delivers on the main thread, so observers
     * see the change asynchronously.
     */
    private val isReadyData = MutableLiveData(false)
    val isReady: LiveData<Boolean> = isReadyData

    companion object {

        private val LOG = LoggerFactory.getLogger(CalsaRaMobileManager::class.java)
        private val jsonParser = Gson()
        /**
         * Created when the companion is initialized, so the instance getter never returns null.
         */
        private val INSTANCE = CalsaRaMobileManager()

        val instance: CalsaRaMobileManager
            get() = INSTANCE

        @Throws(IOException::class)
        private fun appendAll(vararg bytes: ByteArray): ByteArray {
            // Concatenates the arrays in argument order, and that order fixes the QR payload
            // layout.
            val outputStream = ByteArrayOutputStream()
            for (singleBytes in bytes) {
                outputStream.write(singleBytes)
            }
            return outputStream.toByteArray()
        }

        private fun writeLong(value: Long): ByteArray {
            // ByteBuffer is big-endian by default, so 1L becomes seven zero bytes followed by
            // 0x01.
            val bb = ByteBuffer.allocate(8)
            bb.putLong(value)
            return bb.array()
        }

        /** Scales the QR code modules up to at least width x height pixels */
        private fun toBitMatrix(code: QRCode, width: Int, height: Int): BitMatrix {
            val input = code.matrix ?: throw IllegalStateException()
            val realWidth = max(width, input.width)
            val realHeight = max(height, input.height)
            // One integer scale keeps modules square. 25 modules into 200x200 give 200/25 = 8
            // pixels each, while 29 modules give 200/29 = 6, leaving a blank 26-pixel strip right
            // and bottom of the 174-pixel code.
            val multiple = min(realWidth / input.width, realHeight / input.height)
            val output = BitMatrix(realWidth, realHeight)
            var inputY = 0
            var outputY = 0
            while (inputY < input.height) {
                var inputX = 0
                var outputX = 0
                while (inputX < input.width) {
                    // ByteMatrix stores 1 for a dark module. Each dark module fills a multiple x
                    // multiple square at its scaled origin, and light modules stay unset.
                    if (input.get(inputX, inputY) == 1.toByte()) {
                        output.setRegion(outputX, outputY, multiple, multiple)
                    }
                    inputX++
                    outputX += multiple
                }
                inputY++
                outputY += multiple
            }
            return output
        }

    }

    /**
     * Need to call initialize before using the CalsaRaMobileManager!
     */
    fun init(context: Context?, clientId: String) {
        // Default client with 60-second read and write timeouts. The connect timeout stays at
        // OkHttp's default.
        init(context, clientId, OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build())
    }

    /**
     * Need to call initialize before using the CalsaRaMobileManager!
     */
    fun init(context: Context?, clientId: String, httpClient: OkHttpClient) {
        // The context must be non-null even though the parameter allows null, because the storage
        // is built with context!!.
        this.context = context
        this.store = CalsaRaStorage(context!!, clientId)
        this.httpClient = httpClient
        this.clientId = clientId
        // postValue rather than setValue lets init run off the main thread.
        isReadyData.postValue(true)
    }

    private fun isValidUrl(urlString: String?): Boolean {
        if (urlString == null || urlString.isEmpty()) {
            LOG.error("CalsaRaMobile isValidUrl false")
            return false
        }
        // After the null and empty check, accepts only strings that OkHttp parses as an http or
        // https URL.
        return urlString.toHttpUrlOrNull() != null
    }

    fun isAgbAccepted(): Boolean {
        return store!!.isAgbAccepted()
    }

    /**
     * Returns the flag written by setDataPrivacyAccepted, which deactivate clears.
     */
    fun hasPendingActivation(): Boolean {
        return store!!.isInfoDialogAccepted()
    }

    fun isKeystoreAvailable(): Boolean {
        // The only store accessor that returns a value before init instead of throwing.
        return if (store != null) store!!.isInitialized() else false
    }

    private fun now(): Long {
        return System.currentTimeMillis()
    }

    private fun storeVirtualCardId(virtualCardId: VirtualCardId) {
        store!!.storeVirtualCardId(virtualCardId)
    }

    /**
     * Read from storage on each access, so it reflects the latest activation or deactivation.
     */
    val virtualCard: VirtualCardId?
        get() = store!!.loadVirtualCardId()

    private fun getCarrierId(): CarrierId? {
        return store!!.loadCarrierId()
    }

    private fun storeCarrierId(carrierId: CarrierId?) {
        store!!.storeCarrierId(carrierId)
    }

    fun isSecurityElementExpired(securityElement: CalsaRaMobileSecurityElement?): Boolean {
        // A null element counts as not expired. A token expires only once the current time is
        // strictly after tokenValidity.
        val tokenValidnotAfter = Date(now())
        if (securityElement != null) {
            if (tokenValidnotAfter.after(securityElement.tokenValidity)) {
                LOG.warn("isSecurityElementExpired true")
                return true
            }
        }
        LOG.info("isSecurityElementExpired false")
        return false
    }

    fun isSecurityElementUpdateNeeded(): Boolean {
        val metaData = store!!.loadSecurityElementMetadata()
        // updated at most once a day (86400000 ms)
        return if (metaData != null && metaData.timestamp + 86400000L >= now()) {
            LOG.info("isSecurityElementUpdateNeeded false")
            false
        } else {
            LOG.info("isSecurityElementUpdateNeeded true")
            true
        }
    }

    private fun isVirtualCardValid(virtualCardId: VirtualCardId?): Boolean {
        // A card counts as valid only when its id string is non-null and non-empty.
        if (virtualCardId != null
            && !virtualCardId.virtualCardId.isNullOrEmpty()
        ) {
            LOG.info("virtualCard exists")
            return true
        }
        LOG.warn("virtualCard does not exists")
        return false
    }

    fun isFullyActivated(): Boolean {
        val securityElement = getStoredSecurityElement()
        return isSecurityElementAndVirtualCardPresent(securityElement, virtualCard)
    }

    fun isSecurityElementAndVirtualCardPresent(
        securityElement: CalsaRaMobileSecurityElement?,
        virtualCard: VirtualCardId?
    ): Boolean {
        // Requires a non-empty virtual card id and any non-null security element. Token emptiness
        // and expiry are not checked here.
        return isVirtualCardValid(virtualCard) && securityElement != null
    }

    private fun addClientIdHeader(requestBuilder: Request.Builder) {
        // The header is sent only once init has set a client id.
        if (clientId != null) {
            requestBuilder.addHeader("client_id", clientId!!)
        }
    }

    /**
     * Builds the Base64 (no wrap) content of the QR code:
     * <ol>
     * <li>Version: 1 byte (0x01)</li>
     * <li>virtualCardId: UTF-8 encoded</li>
     * <li>timestamp: 8 bytes, unix time in milliseconds</li>
     * <li>SecurityToken: Base64 decoded</li>
     * <li>HMAC SHA1: HMAC_SHA1(preceding bytes, UTF-8 bytes of the carrierId)</li>
     * </ol>
     * Version -> virtualCardId -> timestamp -> token -> HMACSHA1
     */
    private fun createQrCodeString(
        virtualCardId: VirtualCardId?,
        carrierId: CarrierId?,
        securityElement: CalsaRaMobileSecurityElement?,
        timestamp: Long
    ): String {
        // Any missing or empty input yields the empty string, which createQrCode treats as "no
        // code".
        if (securityElement != null
            && !securityElement.token.isNullOrEmpty()
            && virtualCardId != null
            && !virtualCardId.virtualCardId.isNullOrEmpty()
            && carrierId != null
            && !carrierId.carrierId.isNullOrEmpty()
        ) {
            try {
                val version = byteArrayOf(1)
                val virtualCardIdBytes = virtualCardId.virtualCardId!!.toByteArray(Charsets.UTF_8)
                val timestampBytes = writeLong(timestamp)
                // The stored token is Base64 text, and its decoded raw bytes, not the text, go
                // into the payload.
                val securityTokenBytes = Base64.decode(securityElement.token!!.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
                // Worked size: a 10-byte id and a 64-byte token give 1 + 10 + 8 + 64 = 83 signed
                // bytes. The 20-byte HMAC-SHA1 makes 103 bytes, which NO_WRAP Base64 turns into
                // 140 characters without line breaks.
                val safePart = appendAll(version, virtualCardIdBytes, timestampBytes, securityTokenBytes)
                val carrierBytes = carrierId.carrierId!!.toByteArray(Charsets.UTF_8)
                // The key is the carrier id stored during activation, so the tag changes whenever
                // activate stores a new carrier id.
                val hmacSha1 = calculateHmacSha1(safePart, carrierBytes)
                val qrCode = appendAll(safePart, hmacSha1!!)
                return Base64.encodeToString(qrCode, Base64.NO_WRAP)
            } catch (e: IOException) {
                LOG.error("getQRCodeString failed message: " + e.message + ", cause: " + e.cause, e)
            }
        }
        return ""
    }

    private fun calculateHmacSha1(value: ByteArray, key: ByteArray): ByteArray? {
        // Uses the JCA Mac API. An unavailable algorithm or a rejected key is logged and returns
        // null. createQrCodeString only passes a non-empty carrier id, since SecretKeySpec rejects
        // an empty key array.
        return try {
            val signingKey = SecretKeySpec(key, "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(signingKey)
            mac.doFinal(value)
        } catch (e: NoSuchAlgorithmException) {
            LOG.error("calculateRFC2104HMAC failed message: " + e.message + ", cause: " + e.cause, e)
            null
        } catch (e: InvalidKeyException) {
            LOG.error("calculateRFC2104HMAC failed message: " + e.message + ", cause: " + e.cause, e)
            null
        }
    }

    @Throws(UnsupportedEncodingException::class, GeneralSecurityException::class)
    fun storeSecurityElement(securityElement: CalsaRaMobileSecurityElement) {
        // Persists first and notifies listeners only after the store call returns, so a storage
        // exception skips the notification.
        store!!.storeSecurityElement(securityElement)
        onStatusChanged?.invoke(true)
    }

    fun setAgbAccepted(accepted: Boolean) {
        store!!.setAgbAccepted(accepted)
    }

    fun setDataPrivacyAccepted(accepted: Boolean) {
        store!!.setInfoDialogAccepted(accepted)
    }

    /**
     * Maps the account-status response: 200, 404, 403 and 429 become MobileAccountStatus values,
     * and 409 becomes code 50004. Other codes and any exception go through OidcErrorMapper with a
     * localized message.
     */
    private suspend fun checkStatus(request: Request): ErrorResponse2? {
        return try {
            val call = httpClient.newCall(request)
            // Bridges OkHttp's asynchronous enqueue into a suspension. The same callback resumes
            // the continuation and is registered as the cancellation handler.
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }
            LOG.info("Got status check mobile response code + " + response.code)
            // use closes the response after mapping, even when the resource lookup throws.
            response.use { when (response.code) {
                200 -> ErrorResponse2(MobileAccountStatus.ACTIVATION_POSSIBLE)
                404 -> ErrorResponse2(MobileAccountStatus.NO_SWISSPASSCARD)
                403 -> ErrorResponse2(MobileAccountStatus.ACCOUNT_BLOCKED)
                429 -> ErrorResponse2(MobileAccountStatus.TOO_MANY_ACTIVATION)
                409 -> ErrorResponse2(50004 /*technical error*/,
                    "AccountStatus technical error, medium id already in use",
                    context!!.resources.getString(R.string.error_spm_register_409, response.code.toString())
                )
                else -> ErrorResponse2(
                    errorCode = OidcErrorMapper.responseToErrorCode(response),
                    developerErrorMessage = "AccountStatus http error " + response.code,
                    userErrorMessage = context!!.resources.getString(R.string.error_spm_register_409, response.code.toString()))
            } }
        } catch (e: Exception) {
            LOG.error("Request status check mobile failed: message: " + e.message + ", cause: " + e.cause, e)
            ErrorResponse2(
                errorCode = OidcErrorMapper.exceptionToErrorCode(e),
                developerErrorMessage = "AccountStatus error " + e.message,
                userErrorMessage = context!!.resources.getString(R.string.error_spm_register_409, ""))
        }
    }

    /**
     * Sends the DELETE and, in finally, clears local data whether the server answered 200, another
     * status, or failed with IOException or JsonParseException. A non-200 status is only logged,
     * and the result is a default SimpleErrorResponse.
     */
    private suspend fun deactivateClient(deleteAll: Boolean, request: Request): SimpleErrorResponse? {
        try {
            val call = httpClient.newCall(request)
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }
            if (response.code == 200) {
                LOG.info("Got deactivate mobile response")
            } else {
                LOG.error("Request deactivate mobile failed: {}", response.code)
            }
            // The body is never read, so the response is closed explicitly.
            response.close()
        } catch (e: IOException) {
            LOG.error("Request deactivate mobile failed: message: " + e.message + ", cause: " + e.cause, e)
        } catch (e: JsonParseException) {
            LOG.error("Request deactivate mobile failed: message: " + e.message + ", cause: " + e.cause, e)
        } finally {
            // Local cleanup also runs for exceptions not caught here. Those still propagate
            // afterwards and skip the false notification.
            if (deleteAll) {
                store!!.deleteCalsaRaData()
            } else {
                store!!.inactivateCalsaRaData()
            }
        }
        onStatusChanged?.invoke(false)
        return SimpleErrorResponse()
    }

    /** return true if agb accepted (or was already accepted )*/
    suspend fun showAgbIfNeeded(url: String?): Boolean {
        var result = true
        // If already accepted, no dialog is shown and result stays true. Otherwise url must be
        // non-null, and only an answer of exactly true counts as acceptance.
        if (!store!!.isAgbAccepted()) {
            result = ActivityResultObserver.getInstance().requestAgb(url!!).await() == true
        }
        // Writes the result even when it was already true, then returns the flag as read back from
        // storage.
        setAgbAccepted(result)
        return isAgbAccepted()
    }

    fun openSettings(settings: CalsaRaMobileSettings?) {
        // Enqueues the daily update through DailyUpdateScheduler with the non-null settings and a
        // true flag.
        DailyUpdateScheduler.enqueueDailyUpdate(context!!, settings!!, true)
    }

    fun openSystemSettings() {
        // Cancels the daily update through DailyUpdateScheduler.
        DailyUpdateScheduler.cancelDailyUpdate(context!!)
    }

    suspend fun updateSecurityElement(settings: CalsaRaMobileSettings, accessToken: String): SimpleErrorResponse? {
        LOG.info("update security element")
        // The URL check and the card-id check both return code 20007 without sending a request.
        if (!isValidUrl(settings.calsaRaMobileBaseUrl)) {
            return SimpleErrorResponse(20007,"Invalid url")
        }
        val virtualCardId = virtualCard
        if (virtualCardId == null || virtualCardId.virtualCardId.isNullOrEmpty()) {
            return SimpleErrorResponse(20007,"Device is not registered to CalsaRa Mobile")
        }
        val securityElement = getStoredSecurityElement()
        // A request is made only when no element is stored or the daily window has passed.
        // Otherwise the default success response is returned.
        if (securityElement == null || isSecurityElementUpdateNeeded()) {
            // Uses the stored photo's id, or "0" when no element or no photo is stored.
            val photoId = if (securityElement?.photo != null) securityElement.photo!!.photoId else "0"
            // Example: base B and card id V give B/V/securityelement?photoId=0 as a GET.
            val requestBuilder = Request.Builder().url(settings.calsaRaMobileBaseUrl + "/" + virtualCardId.virtualCardId + "/securityelement?photoId=" + photoId)
            requestBuilder.addHeader("Authorization", "Bearer $accessToken").addHeader("auth-idp", "CalsaRa")
            addClientIdHeader(requestBuilder)
            return getSecurityElement(settings, accessToken, requestBuilder.get().build())
        }
        return SimpleErrorResponse()
    }

    fun getStoredSecurityElement(): CalsaRaMobileSecurityElement? {
        return store!!.loadSecurityElement()
    }

    /***
     * steps:
     * check that the keystore is available and the device is not yet activated
     * require accepted AGB
     * create and store a new carrierId
     * call activate, if not successful -> return
     * call updateSecurityElement-rest endpoint to fetch security element
     */
    suspend fun activate(
        settings: CalsaRaMobileSettings,
        accessToken: String
    ): SimpleErrorResponse? {
        LOG.info("activate CalsaRaMobile")
        if (!isKeystoreAvailable()) {
            LOG.warn("CalsaRaMobile cannot be activated because Keystore is not available")
            return SimpleErrorResponse(50005, "CalsaRaMobile cannot be activated because Keystore is not available")
        }

        if (isFullyActivated()) {
            // already activated, no need of calling this endpoint
            return SimpleErrorResponse()
        }
        if (!isValidUrl(settings.calsaRaMobileBaseUrl)) {
            return SimpleErrorResponse(20007,"Invalid url")
        }
        if (!isAgbAccepted()) {
            return SimpleErrorResponse(50000,"AGB was not accepted")
        }
        // The fresh random carrier id replaces any stored one before the request. It persists even
        // if activation fails, and createQrCode keys later codes with it.
        val updatedCarrierId = newCarrierId()
        storeCarrierId(updatedCarrierId)
        val requestObject = HashMap<String, Any?>()
        requestObject["carrierId"] = updatedCarrierId.carrierId
        requestObject["deviceName"] = DeviceInfo.getDeviceDescription()
        requestObject["appName"] = DeviceInfo.getApplicationName(context!!)
        // The map becomes a JSON object with the keys carrierId, deviceName and appName.
        val json = JSONObject(requestObject as Map<*, *>)
        val payload = json.toString().toRequestBody("application/json; Charset=UTF-8".toMediaTypeOrNull())
        val requestBuilder = Request.Builder().url(settings.calsaRaMobileBaseUrl)
            .addHeader("Authorization", "Bearer $accessToken")
            .addHeader("Content-Type", "text/json; Charset=UTF-8")
            .addHeader("auth-idp", "CalsaRa")
        addClientIdHeader(requestBuilder)
        return activateClient(settings, accessToken, requestBuilder.post(payload).build())
    }

    /**
     * A 200 response is parsed with Gson and stored, which fires onStatusChanged(true). 404, 403,
     * 429 and 409 first call deactivate with deleteAll false, clearing both flags and inactivating
     * data, then return 50002, 50001, 50003 or 50004. Other statuses leave stored data untouched.
     */
    private suspend fun getSecurityElement(
        settings: CalsaRaMobileSettings, accessToken: String, request: Request
        ): SimpleErrorResponse? {
        try {
            val call = httpClient.newCall(request)
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }
            val statusCode = response.code
            LOG.info("Got SecurityElement response code " + statusCode)
            // use closes the response even on the early returns inside the when.
            response.use { when (statusCode) {
                200 -> {
                    val body = response.body!!
                    val securityElement = jsonParser.fromJson(body.charStream(), CalsaRaMobileSecurityElement::class.java)
                    storeSecurityElement(securityElement)
                    return SimpleErrorResponse()
                }
                404 -> {
                    deactivate(settings, accessToken, false)
                    return SimpleErrorResponse(50002,"SecurityElement update failed " + statusCode,
                        context!!.resources.getString(R.string.error_spm_register_404))
                }
                403 -> {
                    deactivate(settings, accessToken, false)
                    return SimpleErrorResponse(50001,"SecurityElement update failed " + statusCode,
                        context!!.resources.getString(R.string.error_spm_register_403))
                }
                429 -> {
                    deactivate(settings, accessToken, false)
                    return SimpleErrorResponse(50003,"SecurityElement update failed " + statusCode,
                        context!!.resources.getString(R.string.error_spm_register_429))
                }
                409 -> {
                    deactivate(settings, accessToken, false)
                    return SimpleErrorResponse(50004,"SecurityElement update failed " + statusCode,
                        context!!.resources.getString(R.string.error_spm_register_409, statusCode.toString()))
                }
                else -> {
                    return SimpleErrorResponse(OidcErrorMapper.responseToErrorCode(response), "SecurityElement update " + statusCode + " " + response.message,
                        context!!.resources.getString(R.string.error_spm_update_invalid))
                }
            } }

        } catch (e: Exception) {
            // Any exception is mapped through OidcErrorMapper, including a Gson parse failure or
            // one propagated from deactivate.
            LOG.error("Request SecurityElement failed: message: " + e.message + ", cause: " + e.cause, e)
            return SimpleErrorResponse(OidcErrorMapper.exceptionToErrorCode(e), "SecurityElement update " + e.message,
                context!!.resources.getString(R.string.error_spm_update_invalid))
        }
    }

    /**
     * A 200 response stores the returned virtual card id. The same four error statuses map to the
     * same codes as in getSecurityElement, but without deactivating.
     */
    private suspend fun activateClient(
        settings: CalsaRaMobileSettings,
        accessToken: String,
        request: Request
        ): SimpleErrorResponse? {
        val result = try {
            val call = httpClient.newCall(request)
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                continuation.invokeOnCancellation(callback)
            }
            val statusCode = response.code
            LOG.info("Request activate mobile, response: {}", statusCode)
            response.use { when (statusCode) {
                200 -> {
                    val body = response.body!!
                    val virtualCardId = jsonParser.fromJson(body.charStream(), VirtualCardId::class.java)
                    storeVirtualCardId(virtualCardId)
                    SimpleErrorResponse()
                }
                404 -> SimpleErrorResponse(50002, "Activate " + statusCode + " " + response.message,
                    context!!.resources.getString(R.string.error_spm_register_404))
                403 -> SimpleErrorResponse(50001, "Activate " + statusCode + " " + response.message,
                    context!!.resources.getString(R.string.error_spm_register_403))
                429 -> SimpleErrorResponse(50003, "Activate " + statusCode + " " + response.message,
                    context!!.resources.getString(R.string.error_spm_register_429))
                409 -> SimpleErrorResponse(50004, "Activate " + statusCode + " " + response.message,
                    context!!.resources.getString(R.string.error_spm_register_409, response.code.toString()))
                else -> SimpleErrorResponse(OidcErrorMapper.responseToErrorCode(response), "Activate " + statusCode + " " + response.message,
                    context!!.resources.getString(R.string.error_spm_register_409, ""))
            } }

        } catch (e: Exception) {
            LOG.error("Request activate mobile failed: message: " + e.message + ", cause: " + e.cause, e)
            SimpleErrorResponse(OidcErrorMapper.exceptionToErrorCode(e), e.message!!)
        }
        // A nonzero errorCode ends the chain. Otherwise updateSecurityElement fetches the security
        // element, using the virtual card id just stored, when none is stored or the daily window
        // has passed.
        if (result.errorCode != 0) {
            return result
        }
        return updateSecurityElement(settings, accessToken)
    }

    suspend fun checkCalsaRaMobileAccountStatus(
        settings: CalsaRaMobileSettings,
        accessToken: String,
        carrierId: CarrierId?
        ): ErrorResponse2? {
        LOG.info("checkCalsaRaMobileAccountStatus")
        // Without a given carrier id, a random one is generated for this request only and is not
        // stored.
        val updatedCarrierId = carrierId ?: newCarrierId()
        val requestBuilder = Request.Builder().url(settings.calsaRaMobileBaseUrl + "/" + updatedCarrierId.carrierId + "/checkswisspassmobilestatus")
        requestBuilder.addHeader("Authorization", "Bearer $accessToken").addHeader("auth-idp", "CalsaRa")
        addClientIdHeader(requestBuilder)

        return checkStatus(requestBuilder.get().build())
    }

    private fun newCarrierId(): CarrierId {
        // A random UUID in its 36-character hyphenated string form.
        return CarrierId(UUID.randomUUID().toString())
    }

    /** Call deactivate to remove the virtual card from CalsaRa mobile and delete or inactivate the stored data
     * @param settings used to pull the baseUrl
     * @param accessToken the Calsara access-token
     * @param deleteAll true deletes the stored data, false only inactivates it
     */
    suspend fun deactivate(settings: CalsaRaMobileSettings?, accessToken: String, deleteAll: Boolean): SimpleErrorResponse? {
        LOG.info("deactivate CalsaRaMobile")
        // Both accepted flags are cleared first on every path, including the invalid-URL return.
        setAgbAccepted(false)
        setDataPrivacyAccepted(false)
        val virtualCard = virtualCard
        // Without a valid virtual card, or with an empty token, no request is sent. Local data is
        // deleted or inactivated and success is returned.
        if (!isVirtualCardValid(virtualCard) || accessToken.isEmpty()) {
            if (deleteAll) {
                store!!.deleteCalsaRaData()
            } else {
                store!!.inactivateCalsaRaData()
            }
            return SimpleErrorResponse()
        }
        // An invalid URL returns 20007 and leaves stored data in place.
        if (!isValidUrl(settings?.calsaRaMobileBaseUrl)) {
            LOG.error("base url not valid, cannot deactivate")
            return SimpleErrorResponse(20007,"Invalid url")
        }
        // Example: base B and card id V give DELETE B/V, after which deactivateClient clears local
        // data.
        val requestBuilder = Request.Builder().url(settings?.calsaRaMobileBaseUrl + "/" + virtualCard!!.virtualCardId)
        requestBuilder.addHeader("Authorization", "Bearer $accessToken").addHeader("auth-idp", "CalsaRa")
        addClientIdHeader(requestBuilder)
        return deactivateClient(deleteAll, requestBuilder.delete().build())
    }

    /**
     * Creates a CODE_128 barcode of the sNumber with 128x50 pixels, or null
     */
    fun createBarcode(securityElement: CalsaRaMobileSecurityElement): Bitmap? {
        var result: Bitmap? = null
        val sNumber = extractSNumber(securityElement)
        // An empty sNumber skips encoding, and the method returns null.
        if (sNumber.isNotEmpty()) {
            try {
                val hints = HashMap<EncodeHintType, Any?>(1)
                hints[EncodeHintType.CHARACTER_SET] = "ISO-8859-1"
                // Requests a 128x50 matrix, and toBitmap reads back exactly 128x50 pixels from it.
                val nativeResult = Code128Writer().encode(sNumber, BarcodeFormat.CODE_128, 128, 50, hints)
                result = toBitmap(nativeResult, 128, 50)
            } catch (e: WriterException) {
                LOG.error("Failed to create Bitmap message: " + e.message + ", cause: " + e.cause, e)
            }
        }

        return result
    }

    /**
     * Creates the 200x200 QR code of the security element, or null
     */
    fun createQrCode(securityElement: CalsaRaMobileSecurityElement?, virtualCardId: VirtualCardId?): Bitmap? {
        var result: Bitmap? = null
        // The current time enters the signed payload, so each call yields a different code.
        val timestamp = now()
        val qrCodeString = createQrCodeString(virtualCardId, getCarrierId(), securityElement, timestamp)
        if (qrCodeString.isNotEmpty()) {
            try {
                // Medium error correction. Encoder picks the smallest QR version that fits the
                // string.
                val qrCode = Encoder.encode(qrCodeString, ErrorCorrectionLevel.M)
                result = qrCodeToBitmap(qrCode, 200, 200)
            } catch (e: WriterException) {
                LOG.error("Failed to create Bitmap message: " + e.message + ", cause: " + e.cause, e)
            }
        }
        return result
    }

    /** @return null when no sNumber is found or the QR code cannot be created;
     * the deep link carries the sNumber as parameter S
     */
    fun createDeepLinkQrCode(securityElement: CalsaRaMobileSecurityElement): Bitmap? {
        var result: Bitmap? = null
        var url = "http://1sp.ch?S="
        url += extractSNumber(securityElement)
        // The prefix is 16 characters long, so a length over 16 means extractSNumber returned a
        // non-empty value. Otherwise null is returned.
        if (url.length > 16) {
            try {
                val qrCode = Encoder.encode(url, ErrorCorrectionLevel.M)
                result = qrCodeToBitmap(qrCode, 200, 200)
            } catch (e: WriterException) {
                LOG.error("Failed to create Bitmap message: " + e.message + ", cause: " + e.cause, e)
            }
        }
        return result
    }

    fun extractSNumber(securityElement: CalsaRaMobileSecurityElement): String {
        val result: String
        val card = securityElement.card
        // Empty when the element has no card or the card has no sNumber. Callers use that to skip
        // rendering.
        result = card?.sNumber ?: ""
        return result
    }

    private fun matrixToBitmap(bitmatrix: BitMatrix, width: Int, height: Int): Bitmap {
        // Fills a row-major ARGB array in which row y starts at offset y * width, so 128x50 needs
        // 6400 entries. width and height must not exceed the matrix size.
        val pixels = IntArray(width * height)
        var offset = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[offset + x] = if (bitmatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
            offset += width
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    private fun matrixToBitmapAuto(bitmatrix: BitMatrix): Bitmap {
        // enclosingRectangle gives the left, top, width and height of the dark area. Only the last
        // two are used, and reading starts at the origin, where the QR finder pattern places a
        // dark module. A 29-module code scaled by 6 therefore yields a 174x174 bitmap rather than
        // 200x200.
        val enclosing = bitmatrix.enclosingRectangle
        val width = enclosing[2]
        val height = enclosing[3]
        val pixels = IntArray(width * height)
        var offset = 0
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[offset + x] = if (bitmatrix.get(x, y)) Color.BLACK else Color.WHITE
            }
            offset += width
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    private fun toBitmap(matrix: BitMatrix, width: Int, height: Int): Bitmap {
        return matrixToBitmap(matrix, width, height)
    }

    private fun qrCodeToBitmap(qrCode: QRCode, width: Int, height: Int): Bitmap {
        // Scales the modules into a width x height matrix, then crops the result to the drawn
        // area.
        val buffer = toBitMatrix(qrCode, width, height)
        return matrixToBitmapAuto(buffer)
    }
}
