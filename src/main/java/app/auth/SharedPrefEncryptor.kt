/*
 * Decrypts stored values using an RSA key pair held in the Android Keystore under a fixed alias.
 * The pair is looked up once, on first use, and generated if the alias does not exist yet.
 * decryptAll splits its input on '&', decrypts each Base64 chunk with the private key, and joins
 * the UTF-8 results. Errors while loading the key pair are logged and leave the pair null.
 * Generation, lookup and decryption times are logged.
 */
package app.auth

import android.annotation.TargetApi
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher

class SharedPrefEncryptor {

    /**
     * Because of lazy, the result is cached even when it is null, so a failed lookup is not
     * retried for this instance.
     */
    private val keyPair: KeyPair? by lazy {
        try {
            loadKeyStore().getValidKeyPair()
        } catch (e: Exception) {
            Log.e("SharedPrefEncryptor", "Error creating/retrieving keypair", e)
            null
        }
    }

    /**
     * The finally block logs the elapsed milliseconds even when the block throws, and the
     * exception still propagates.
     */
    private fun <T> timed(method: String, block: () -> T): T {
        val start = System.currentTimeMillis()
        return try {
            block()
        } finally {
            val took = System.currentTimeMillis() - start
            Log.d("SharedPrefEncryptor", "$method: $took")
        }
    }

    private fun generateKeyPair(): KeyPair {
        val generator =
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        generator.initGenerator(ALIAS)
        return timed("generateKeyPair") { generator.generateKeyPair() }
    }

    /**
     * When the alias exists, the pair is built from the stored private key and its certificate's
     * public key. A missing certificate gives null. A failed cast throws, and the lazy initializer
     * catches it.
     */
    private fun KeyStore.getValidKeyPair(): KeyPair? {
        return if (!containsAlias(ALIAS)) {
            generateKeyPair()
        } else {
            timed("getValidKeyPair") {
                val privateKey = this.getKey(ALIAS, null) as PrivateKey
                val publicKey = getCertificate(ALIAS)?.publicKey
                publicKey?.let { key -> KeyPair(key, privateKey) }
            }
        }
    }

    /**
     * The key is restricted to ECB with PKCS#1 padding, which must match the transformation in
     * createCipher. KeyGenParameterSpec requires API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun KeyPairGenerator.initGenerator(alias: String) {
        val purposes = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        val builder = KeyGenParameterSpec.Builder(alias, purposes)
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        initialize(builder.build())
    }

    /**
     * Decrypt the given Base64-encoded string with the current private key.
     */
    private fun decryptValue(data: String): String {
        // A new Cipher is created for every chunk.
        val cipher: Cipher = createCipher()
        val key = currentKeyPair()
        cipher.init(Cipher.DECRYPT_MODE, key?.private)
        // Base64 flag 0 is DEFAULT. The decrypted bytes are read as UTF-8.
        return String(cipher.doFinal(Base64.decode(data, 0)), Charsets.UTF_8)
    }

    private fun loadKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // An AndroidKeyStore instance must be loaded with null before its aliases can be read.
        keyStore.load(null)
        return keyStore
    }


    private fun createCipher(): Cipher {
        val algorithm = "RSA/ECB/PKCS1Padding"
        return Cipher.getInstance(algorithm)
    }

    private fun currentKeyPair(): KeyPair? {
        return keyPair
    }


    /**
     * For example, "A&B" gives decryptValue("A") + decryptValue("B"). If any chunk fails, the
     * whole call throws.
     */
    fun decryptAll(data: String): String =
        timed("decrypt") {
            // Values are stored as '&'-separated encrypted chunks
            data
                .split("&")
                .joinToString("") { value ->
                    decryptValue(value)
                }
        }

    companion object {
        private const val ALIAS = "ZalririxAuthToken"
    }

}
