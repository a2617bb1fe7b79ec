/*
 * Keeps one user's card ids and security element across sessions. Each id is encrypted directly by
 * encryption under keyStoreAlias. The security element is serialized by sharedCache and encrypted
 * with a fresh TokenCrypto key, and that key is itself encrypted by encryption. On store, the
 * photo data is split off into a file, and on load it is merged back in. A plain-JSON metadata
 * copy of the element is kept beside the encrypted one. Every public method except
 * resetCalsaRaData is @Synchronized on the instance, so file and preference accesses do not
 * interleave. A SecurityException caught in the encrypting and decrypting methods wipes this
 * user's CalsaRa entries and the photo through resetCalsaRaData.
 */
package calsara.login

import android.content.Context
import ch.sbb.spc.CalsaRaMobileImage
import ch.sbb.spc.CalsaRaMobileSecurityElement
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import org.slf4j.LoggerFactory

/**
 * Stores per-user CalsaRa data: ids and the security element encrypted in preferences, the photo
 * in a private file. Preference keys are prefixed with userId, and the store name is keyStoreAlias
 * followed by prefsSuffix.
 */
class CalsaRaStorage @Throws(IllegalArgumentException::class) constructor(context: Context, keyStoreAlias: String) : SecureStoreBase(context, keyStoreAlias + prefsSuffix) {
    companion object {
        private val LOG = LoggerFactory.getLogger(CalsaRaStorage::class.java)

        private const val prefsSuffix = "swisspassmobile"
        /**
         * Each preference key below is used with userId in front; for example, userId u1 gives the
         * entry u1carrier_id, so changing a value here orphans data already stored.
         */
        private const val virtualCardIdKey = "virtualcard_id"
        private const val carrierIdKey = "carrier_id"
        /**
         * The photo file name has no userId part, so every user of this class shares this one file
         * in filesDir.
         */
        private const val imageFileName = "image_file.jpg"
        /**
         * Holds plain JSON from copyOnlyMetadata, which can be read without the keystore.
         */
        private const val securityElementMetadataKey = "security_element_metadata"
        private const val securityElementKey = "security_element"
        private const val securityElementEncryptionKey = "security_element_key"
        private const val agbAcceptedKey = "agb_accepted"
        private const val infoDialogAcceptedKey = "info_dialog_accepted"
    }

    /**
     * A missing file is left as is, and the result of delete is not checked.
     */
    @Synchronized
    private fun deleteImageFile() {
        val file = File(context.filesDir, imageFileName)
        if (file.exists()) {
            file.delete()
        }
    }

    /**
     * Returns the whole file as one string, or null when the file is absent or an IOException
     * occurs; loadSecurityElement then sets photoData to null.
     */
    @Synchronized
    private fun readImageFile() : String? {
        try {
            val file = File(context.filesDir, imageFileName)
            if(file.exists()) {
                // Uses the default charset, as writeImageFile does, so the text round-trips.
                val input = InputStreamReader(context.openFileInput(imageFileName))
                try {
                    val buffer = CharArray(1024)
                    val sb = StringBuilder()
                    var read = input.read(buffer)
                    while (read > 0) {
                        sb.append(buffer, 0, read)
                        read = input.read(buffer)
                    }
                    return sb.toString()
                } finally {
                    // Closed even when read throws; the IOException then reaches the outer catch
                    // and null is returned.
                    input.close()
                }
            }
        } catch (e: IOException) {
            LOG.error("Could not open image: message: ${e.message}, cause: ${e.cause}", e)
        }
        return null
    }

    /**
     * Null or empty data writes nothing and leaves any earlier file in place; otherwise
     * MODE_PRIVATE replaces the whole file.
     */
    @Synchronized
    private fun writeImageFile(imageData: String?) {
        if (!imageData.isNullOrEmpty()) {
            try {
                val output = OutputStreamWriter(context.openFileOutput(imageFileName, Context.MODE_PRIVATE))
                try {
                    output.write(imageData)
                } finally {
                    output.close()
                }
            } catch (e: IOException) {
                LOG.error("Could not save image: message: ${e.message}, cause: ${e.cause}", e)
                // Deleted after a failed write so no partial photo is left for readImageFile.
                deleteImageFile()
            }
        }
    }

    /**
     * Null input is ignored; when isInitialized is false nothing is written and any earlier id
     * stays stored.
     */
    @Synchronized
    fun storeVirtualCardId(virtualCardId: VirtualCardId?) {
        LOG.info("Store virtualCardId")
        if (virtualCardId == null) {
            LOG.error("Unable to save virtualCardId: invalid input.")
            return
        }

        try {
            if (isInitialized()) {
                val encrypted = encryption.encrypt(virtualCardId.virtualCardId, keyStoreAlias)
                preferences.edit().putString("$userId$virtualCardIdKey", encrypted).apply()
            } else {
                LOG.error("KeyStore not available, cannot store virtualcard")
            }
        } catch (e: SecurityException) {
            LOG.error("Saving of virtualCardId failed: message: ${e.message}, cause: ${e.cause}", e)
            // A keystore failure wipes all of this user's CalsaRa data, not just this value.
            resetCalsaRaData()
        }
    }

    /**
     * Removes the five user data entries and the photo file, but keeps the agb and info dialog
     * flags.
     */
    @Synchronized
    fun deleteCalsaRaData() {
        LOG.info("Deleting CalsaRa data")
        deleteImageFile()
        preferences.edit()
                .remove("$userId$virtualCardIdKey")
                .remove("$userId$carrierIdKey")
                .remove("$userId$securityElementEncryptionKey")
                .remove("$userId$securityElementKey")
                .remove("$userId$securityElementMetadataKey")
                .apply()
    }

    /**
     * Re-initializes encryption before deleting the data. Not synchronized itself;
     * deleteCalsaRaData takes the lock, and synchronized callers re-enter it.
     */
    fun resetCalsaRaData() {
        initEncryption()
        deleteCalsaRaData()
    }

    /**
     * Removes only the two ids, so afterwards loadVirtualCardId returns VirtualCardId(),
     * loadCarrierId returns null, and loadSecurityElement still works.
     */
    @Synchronized
    fun inactivateCalsaRaData() {
        // keep security element in inactive state
        LOG.info("Inactivate CalsaRa data")
        preferences.edit()
            .remove("$userId$virtualCardIdKey")
            .remove("$userId$carrierIdKey")
            .apply()
    }

    @Synchronized
    fun isAgbAccepted() : Boolean {
        return preferences.getBoolean("$userId$agbAcceptedKey", false)
    }

    @Synchronized
    fun isInfoDialogAccepted() : Boolean {
        return preferences.getBoolean("$userId$infoDialogAcceptedKey", false)
    }

    /**
     * Returns null when nothing is stored and a decrypted CarrierId on success. It returns
     * CarrierId() when the keystore is not initialized or decryption threw SecurityException, so
     * callers need to handle both null and CarrierId().
     */
    @Synchronized
    fun loadCarrierId() : CarrierId? {
        val encrypted = preferences.getString("$userId$carrierIdKey", null)
        if (encrypted.isNullOrEmpty()) {
            return null
        } else {
            try {
                if (isInitialized()) {
                    return CarrierId(encryption.decrypt(encrypted, keyStoreAlias))
                } else {
                    LOG.error("KeyStore not available, cannot load carrierid")
                }
            } catch (e: SecurityException) {
                LOG.error("Could not decrypt carrierId: message: ${e.message}, cause: ${e.cause}", e)
                // After this reset the entry is gone, so the next call returns null rather than
                // CarrierId().
                resetCalsaRaData()
            }
        }
        return CarrierId()
    }

    /**
     * Decrypts in two stages: encryption unlocks the TokenCrypto key, and that key decrypts the
     * element JSON, which sharedCache parses. Both entries must be present, otherwise null is
     * returned.
     */
    @Synchronized
    fun loadSecurityElement() : CalsaRaMobileSecurityElement? {
        val encrypted = preferences.getString("$userId$securityElementKey", null)
        val encrypedKey = preferences.getString("$userId$securityElementEncryptionKey", null)

        if (encrypted.isNullOrEmpty() || encrypedKey.isNullOrEmpty()) {
            LOG.info("Load securityElement empty input")
            return null
        } else {
            try {
                if (isInitialized()) {
                    // Decrypt cryptoKey
                    val cryptoKey = TokenCrypto.parseKey(encryption.decrypt(encrypedKey, keyStoreAlias))
                    val securityElement = TokenCrypto.decrypt(TokenCrypto.EncryptedData(encrypted), cryptoKey)
                    val parsedSecurityElement = sharedCache.fromJson(securityElement, CalsaRaMobileSecurityElement::class.java)
                    // Rewrite image data
                    val imageData = readImageFile()
                    val photoId = parsedSecurityElement.photo?.photoId
                    parsedSecurityElement.photo = CalsaRaMobileImage(photoId, imageData)
                    return parsedSecurityElement
                } else {
                    LOG.error("KeyStore not available, load securityElement failed")
                }
            } catch (e: Exception) {
                // Encoding, crypto and argument errors only log and return null, keeping the
                // stored data. SecurityException also wipes all CalsaRa data, and any other
                // exception reaches the caller.
                when (e) {
                    is UnsupportedEncodingException,
                    is GeneralSecurityException,
                    is IllegalArgumentException -> {
                        LOG.error("Could not decrypt token: message: ${e.message}, cause: ${e.cause}", e)
                    }
                    is SecurityException -> {
                        LOG.error("Could not load securityElement: message: ${e.message}, cause: ${e.cause}", e)
                        resetCalsaRaData()
                    }
                    else -> {
                        throw e
                    }
                }
            }
        }
        return null
    }

    @Synchronized
    fun loadSecurityElementMetadata() : CalsaRaMobileSecurityElement? {
        // Unencrypted, so it needs no isInitialized check; returns null when nothing is stored.
        return preferences.getString("$userId$securityElementMetadataKey", null)?.let {
            return sharedCache.fromJson(it, CalsaRaMobileSecurityElement::class.java)
        }
    }

    /**
     * Never returns null: an absent entry and an uninitialized keystore both give VirtualCardId().
     */
    @Synchronized
    fun loadVirtualCardId() : VirtualCardId {
        try {
            val encrypted = preferences.getString("$userId$virtualCardIdKey", null)
            if (!encrypted.isNullOrEmpty() && isInitialized()) {
                return VirtualCardId(encryption.decrypt(encrypted, keyStoreAlias))
            }
            // Also reached when no id is stored, so this message does not by itself show a
            // keystore problem.
            LOG.error("KeyStore not available, cannot load virtualcard")
        } catch (e: SecurityException) {
            LOG.error("Could not decrypt virtualCardId: message: ${e.message}, cause: ${e.cause}", e)
            resetCalsaRaData()
        }
        return VirtualCardId()
    }

    @Synchronized
    fun setAgbAccepted(accepted: Boolean) {
        preferences.edit().putBoolean("$userId$agbAcceptedKey", accepted).apply()
    }

    @Synchronized
    fun setInfoDialogAccepted(accepted: Boolean) {
        preferences.edit().putBoolean("$userId$infoDialogAcceptedKey", accepted).apply()
    }

    /**
     * Same rules as storeVirtualCardId: null input and an uninitialized keystore leave the old
     * value in place.
     */
    @Synchronized
    fun storeCarrierId(carrierId: CarrierId?) {
        LOG.info("Store carrierId")
        if (carrierId == null) {
            LOG.error("Unable to save carrierId: invalid input.")
            return
        }

        try {
            if (isInitialized()) {
                val encrypted = encryption.encrypt(carrierId.carrierId, keyStoreAlias)
                preferences.edit().putString("$userId$carrierIdKey", encrypted).apply()
            } else {
                LOG.error("KeyStore not available, cannot save carrierid")
            }
        } catch (e: SecurityException) {
            LOG.error("Saving of carrierId failed: message: ${e.message}, cause: ${e.cause}", e)
            resetCalsaRaData()
        }
    }

    /**
     * Mutates the given element: its photo loses photoData, or, when it has no photo, it takes the
     * stored photoId.
     */
    @Synchronized
    @Throws(UnsupportedEncodingException::class, GeneralSecurityException::class)
    fun storeSecurityElement(securityElement: CalsaRaMobileSecurityElement) {
        LOG.info("Saving securityElement")

        // photo data is kept in a separate file, not in the preferences
        if(securityElement.photo != null) {
            writeImageFile(securityElement.photo!!.photoData)
            // copy keeps photoId and clears photoData, so the image stays out of both the
            // encrypted JSON and the metadata.
            securityElement.photo = securityElement.photo!!.copy(photoData = null)
        } else {
            // keep old image data if input security element has none
            val existingImage = loadSecurityElementMetadata()?.photo
            if(existingImage != null) {
                securityElement.photo = CalsaRaMobileImage(existingImage.photoId)
            }
        }

        try {
            if (isInitialized()) {
                // A new key is made on every save, so the element and its encrypted key are
                // written in one edit and only decrypt as a pair.
                val encryptionKey = TokenCrypto.generateKey()
                val toSave = TokenCrypto.encrypt(sharedCache.toJson(securityElement), encryptionKey)

                // With customer null neither entry is written, so any earlier element stays while
                // the metadata below is still replaced.
                securityElement.customer?.let {
                    val edit = preferences.edit()
                    edit.putString("$userId$securityElementKey", toSave.toString())
                    edit.putString("$userId$securityElementEncryptionKey", encryption.encrypt(encryptionKey.toString(), keyStoreAlias))
                    edit.apply()
                }

                val copy = securityElement.copyOnlyMetadata()
                preferences.edit()
                        .putString("$userId$securityElementMetadataKey", sharedCache.toJson(copy))
                        .apply()
            } else {
                LOG.error("KeyStore is not available, cannot save securityelement")
            }
        } catch (e: Exception) {
            // The image file may already have been written here; resetCalsaRaData then deletes
            // it along with the preferences.
            when (e) {
                is GeneralSecurityException,
                is UnsupportedEncodingException,
                is SecurityException -> {
                    LOG.error("Saving of securityElement failed: message: ${e.message}, cause: ${e.cause}", e)
                    resetCalsaRaData()
                }
                else -> {
                    // Rethrown without cleanup, so an image file written above remains.
                    throw e
                }
            }
        }
    }
}
