/*
 * Keeps the login token, the discovery data and the logged-in subject in the preferences supplied
 * by SecureStoreBase. Token and discovery JSON are each encrypted with a fresh TokenCrypto key,
 * and that key is itself encrypted under keyStoreAlias before both strings are written. Loading
 * therefore needs the keystore-backed encryption to be initialized. When it is not, saveTokens may
 * keep the encrypted token and key in memory, and loadToken falls back to that copy. Construction
 * first moves per-user tokens from older preference keys into this format, and security failures
 * generally reinitialise the encryption and remove stored tokens.
 */
package calsara.login

import android.content.Context
import ch.sbb.spc.Token
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import com.google.gson.JsonSyntaxException as JsonConversionException
import com.google.gson.Gson as JsonConverter
import calsara.login.DiscoveryRepository.DiscoveryDataPersistence
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TokenStorage @Throws(IllegalArgumentException::class) constructor(context: Context, keyStoreAlias: String) : SecureStoreBase(context, keyStoreAlias) {
    /**
     * Older per-user keys, prefixed with userId; only loadTokens and removeStoredTokens touch
     * them, during migration.
     */
    private val accessTokenPrefKey = "access_token"
    private val refreshTokenPrefKey = "refresh_token"
    private val tokenMetadataPrefKey = "token_metadata"

    /**
     * Current keys, with no user prefix: oidc_token holds the encrypted token JSON and cipher_key
     * holds the keystore-encrypted TokenCrypto key.
     */
    private val oidcTokenPrefKey = "oidc_token"
    private val cipherKeyPrefKey = "cipher_key"
    private val loggedInSubjectPrefKey = "logged_in_subject"
    private val tokenPrefixPrefKey = "token_prefix"

    private val discoveryPrefKey = "discovery"
    private val discoveryKeyPrefKey = "discovery_key"

    /**
     * Fallback copy set by saveTokens when the keystore is unavailable; both fields must be
     * non-null for getInMemoryToken to return anything.
     */
    private var inMemoryToken: TokenCrypto.EncryptedData? = null
    private var inMemoryKey: TokenCrypto.CryptoKey? = null

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(TokenStorage::class.java)
    }

    init {
        // Runs on every construction, so the older keys are removed even when no complete token
        // was found to migrate.
        migrateTokens()
    }

    fun clearInMemoryTokens() {
        inMemoryToken = null
        inMemoryKey = null
    }

    @Synchronized private fun removeStoredTokens() {
        val editor = preferences.edit()
        editor.remove(userId + tokenMetadataPrefKey)
        editor.remove(userId + accessTokenPrefKey)
        editor.remove(userId + refreshTokenPrefKey)
        editor.apply()
    }

    /**
     * Decrypts the in-memory copy on each call; decryption failures return null instead of
     * throwing.
     */
    private fun getInMemoryToken(): Token? {
        try {
            val encryptedToken = inMemoryToken
            val encryptionKey = inMemoryKey
            if (encryptedToken == null || encryptionKey == null) {
                return null
            }
            val decryptedToken: String = TokenCrypto.decrypt(encryptedToken, encryptionKey)
            return JsonConverter().fromJson(decryptedToken, Token::class.java)
        } catch (e: UnsupportedEncodingException) {
            return null
        } catch (e: GeneralSecurityException) {
            return null
        }
    }

    /**
     * Reads the older format. Missing metadata or an empty access token gives an empty Token;
     * otherwise the metadata JSON is combined with the separately decrypted access and refresh
     * tokens.
     */
    @Synchronized private fun loadTokens(): Token {
        val token = try {
            if (isInitialized()) {
                val tokenMetadataString = preferences.getString(userId + tokenMetadataPrefKey, null)
                if (tokenMetadataString.isNullOrEmpty()) {
                    return Token()
                }

                val encryptedAccessTokenString = preferences.getString(userId + accessTokenPrefKey, null)
                val accessToken = encryption.decrypt(encryptedAccessTokenString, keyStoreAlias)
                if (accessToken.isNullOrEmpty()) {
                    return Token()
                }

                val encryptedRefreshTokenString = preferences.getString(userId + refreshTokenPrefKey, null)
                val refreshToken = encryption.decrypt(encryptedRefreshTokenString, keyStoreAlias)

                val token = try {
                    sJSONCache.fromJson(tokenMetadataString, Token::class.java)
                } catch (e: JsonConversionException) {
                    LOG.error("Unable to load token: json conversion", e)
                    null
                }
                token?.copy(accessToken = accessToken, refreshToken = refreshToken)
            } else {
                null
            }
        } catch (e: SecurityException) {
            LOG.error("Loading of tokens failed: ", e)
            // A SecurityException from the keystore reinitialises the encryption and removes the
            // current tokens, and then an empty Token is returned.
            resetStorage()
            null
        }
        return token ?: Token()
    }

    private fun migrateTokens() {
        val token = loadTokens()
        // Only a token with both access and refresh values is saved again in the new format.
        if (!token.accessToken.isNullOrEmpty() && !token.refreshToken.isNullOrEmpty()) {
            saveTokens(token)
        }
        removeStoredTokens()
    }

    /**
     * A new TokenCrypto key is generated on each save, so both preference entries are always
     * rewritten together.
     */
    @Synchronized fun saveTokens(token: Token?) {
        if (token == null) {
            LOG.error("Unable to save tokens: supplied tokens invalid.")
            return
        }

        try {
            val tokenString = JsonConverter().toJson(token)
            val encryptionKey = TokenCrypto.generateKey()
            val encryptedToken = TokenCrypto.encrypt(tokenString, encryptionKey)
            if (isInitialized()) {
                val editor = preferences.edit()
                editor.putString(oidcTokenPrefKey, encryptedToken.toString())
                editor.putString(cipherKeyPrefKey, encryption.encrypt(encryptionKey.toString(), keyStoreAlias))
                editor.apply()
            } else if (canKeepTokensInMemory()) {
                LOG.warn("KeyStore not available. Only able to keep token temporarily.")
                inMemoryKey = encryptionKey
                inMemoryToken = encryptedToken
            } else {
                LOG.error("KeyStore not available. In memory store is not safe. Cannot save tokens")
                clearInMemoryTokens()
            }
        } catch (exception: Exception) {
            // Crypto and encoding failures reset storage; any other exception propagates to the
            // caller.
            if (exception is SecurityException || exception is GeneralSecurityException || exception is UnsupportedEncodingException) {
                LOG.error("Unable to save tokens: ${exception.message}")
                resetStorage()
            } else {
                throw exception
            }
        }
    }

    @Synchronized fun saveLoggedInSubject(loggedInSubject: String?) {
        val editor = preferences.edit()
        editor.putString(loggedInSubjectPrefKey, loggedInSubject)
        editor.apply()
    }

    @Synchronized fun clearTokenPrefix() {
        val editor = preferences.edit()
        editor.remove(tokenPrefixPrefKey)
        editor.apply()
    }

    @Synchronized fun clearDiscoveryData() {
        val editor = preferences.edit()
        editor.remove(discoveryPrefKey)
        editor.remove(discoveryKeyPrefKey)
        editor.apply()
    }

    /**
     * Passing false keeps the in-memory copy, so loadToken can still fall back to it after a
     * reset.
     */
    @Synchronized fun clearTokens(clearInMemory: Boolean = true) {
        if (clearInMemory) {
            clearInMemoryTokens()
        }
        preferences.edit().remove(oidcTokenPrefKey).remove(cipherKeyPrefKey).apply()
    }

    fun resetStorage(clearInMemory: Boolean = true) {
        // The encryption is reinitialised before the token entries are removed.
        initEncryption()
        clearTokens(clearInMemory)
    }

    @Synchronized internal fun loadDiscoveryData(): DiscoveryDataPersistence? {
        try {
            val discoveryDataString = preferences.getString(discoveryPrefKey, null)
            val discoveryKeyString = preferences.getString(discoveryKeyPrefKey, null)
            if (!isInitialized()) {
                LOG.warn("Keystore is not available")
                return null
            }
            val key = TokenCrypto.parseKey(encryption.decrypt(discoveryKeyString, keyStoreAlias))
            val json = TokenCrypto.decrypt(TokenCrypto.EncryptedData(discoveryDataString), key)
            return JsonConverter().fromJson(json, DiscoveryDataPersistence::class.java)
        } catch (e: SecurityException) {
            clearDiscoveryData()
            resetStorage()
        } catch (e: Exception) {
            LOG.debug("No discovery data in keystore")
        }
        return null
    }

    /**
     * Falls back to the in-memory copy when either stored entry is missing or the keystore is not
     * initialized.
     */
    @Synchronized fun loadToken(): Token? {
        val tokenDataString = preferences.getString(oidcTokenPrefKey, null)
        val tokenKeyString = preferences.getString(cipherKeyPrefKey, null)
        if (tokenDataString.isNullOrEmpty() || tokenKeyString.isNullOrEmpty()) {
            return getInMemoryToken()
        }
        if (!isInitialized()) {
            LOG.warn("Keystore is not available")
            return getInMemoryToken()
        }
        try {
            val key = TokenCrypto.parseKey(encryption.decrypt(tokenKeyString, keyStoreAlias))
            val json = TokenCrypto.decrypt(TokenCrypto.EncryptedData(tokenDataString), key)
            return JsonConverter().fromJson(json, Token::class.java)
        } catch (e: Exception) {
            // A SecurityException, whether rethrown from e or raised by resetStorage, is caught by
            // the handler below, which also resets while keeping the in-memory copy.
            try {
                when (e) {
                    is UnsupportedEncodingException,
                    is GeneralSecurityException,
                    is IllegalArgumentException -> {
                        LOG.error("Could not decrypt token: ${e.message}")
                        resetStorage(clearInMemory = false)
                        return getInMemoryToken()
                    }
                    else -> {
                        throw e
                    }
                }
            } catch (e1: SecurityException) {
                LOG.error("SecurityException: ${e1.message}")
                resetStorage(clearInMemory = false)
                return getInMemoryToken()
            }
        }
    }

    @Synchronized fun getLoggedInSubject(): String? {
        val loggedInSubject = preferences.getString(loggedInSubjectPrefKey, null)
        // A stored token_prefix takes precedence; logged_in_subject is only the default when no
        // prefix is stored.
        return preferences.getString(tokenPrefixPrefKey, loggedInSubject)
    }

    @Synchronized internal fun saveDiscoveryData(discoveryData: DiscoveryDataPersistence) {
        val tokenString = JsonConverter().toJson(discoveryData)
        val encryptionKey = TokenCrypto.generateKey()
        val encryptedToken = TokenCrypto.encrypt(tokenString, encryptionKey)
        // Without an initialized keystore the discovery data is not saved, and unlike tokens there
        // is no in-memory fallback for it.
        if (isInitialized()) {
            val editor = preferences.edit()
            editor.putString(discoveryPrefKey, encryptedToken.toString())
            editor.putString(discoveryKeyPrefKey, encryption.encrypt(encryptionKey.toString(), keyStoreAlias))
            editor.apply()
        }
    }

    private fun canKeepTokensInMemory(): Boolean {
        // Both conditions must hold, so an emulator or a debuggable app never keeps tokens in
        // memory.
        return !DeviceInfo.isEmulator() && !DeviceInfo.isDebuggable(context)
    }
}
