package calsara.login

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM with a fresh software key per saved value; the key itself is then kept encrypted by the
 * keystore (see [SecureStoreBase]). Both key and data travel as Base64 text.
 */
object TokenCrypto {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_LENGTH = 12

    class CryptoKey(val bytes: ByteArray) {
        override fun toString(): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    class EncryptedData(private val data: String?) {
        override fun toString(): String = data ?: ""
    }

    fun generateKey(): CryptoKey {
        val generator = KeyGenerator.getInstance("AES")
        generator.init(256)
        return CryptoKey(generator.generateKey().encoded)
    }

    /** Throws IllegalArgumentException for a missing or malformed key. */
    fun parseKey(key: String?): CryptoKey {
        require(!key.isNullOrEmpty()) { "no key" }
        return CryptoKey(Base64.decode(key, Base64.NO_WRAP))
    }

    fun encrypt(value: String, key: CryptoKey): EncryptedData {
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.bytes, "AES"), GCMParameterSpec(128, iv))
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return EncryptedData(Base64.encodeToString(iv + encrypted, Base64.NO_WRAP))
    }

    fun decrypt(data: EncryptedData, key: CryptoKey): String {
        val bytes = Base64.decode(data.toString(), Base64.NO_WRAP)
        require(bytes.size > IV_LENGTH) { "no data" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.bytes, "AES"), GCMParameterSpec(128, bytes, 0, IV_LENGTH))
        return String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
    }
}
