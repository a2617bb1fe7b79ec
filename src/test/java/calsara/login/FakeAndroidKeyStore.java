/*
 * An in-memory JCA provider registered under the name AndroidKeyStore. It maps the AndroidKeyStore
 * key store type to Store and AES key generation to AesGenerator. Both classes share the static
 * KEYS map: the generator puts each key under the alias from its KeyGenParameterSpec, and the
 * store reads, lists and deletes those entries. install empties the map on every call but adds the
 * provider only when none with that name is registered. No certificates are kept, and store and
 * load do nothing, so keys last only as long as the process.
 */
package calsara.login;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test stand-in for the "AndroidKeyStore" JCA provider, which Robolectric does not have: AES keys
 * generated with a KeyGenParameterSpec are kept in memory under their alias.
 */
public final class FakeAndroidKeyStore extends Provider {
    /**
     * The map is static because JCA creates a new Store or AesGenerator for each getInstance, and
     * all of them must see the same keys.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory test stand-in");
        // JCA instantiates these classes by name through reflection, so they must stay public with
        // public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /** Installs the provider once; clears the keys of earlier tests. */
    public static void install() {
        // The map is cleared even when the provider is already installed, so each test starts with
        // no keys.
        KEYS.clear();
        // If a test removed the provider, as the keystore test in DeviceChecksTest does, the next
        // install adds a new one.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new FakeAndroidKeyStore());
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The password is ignored, and an unknown alias yields null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        /**
         * No date is recorded, so this reports the time of the call.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        /**
         * The password and certificate chain are dropped; only the key is kept.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Saving and loading do nothing, so load(null, null) succeeds and there is no persisted
         * state.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * The default of 256 bits is used unless a size is given.
         */
        private int size = 256;

        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec other than KeyGenParameterSpec fails here with a ClassCastException.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A non-positive size from the spec keeps the current size, so an unset size leaves
            // 256 bits.
            if (spec.getKeySize() > 0) {
                size = spec.getKeySize();
            }
        }
        /**
         * This keeps any alias set by an earlier spec init; without one, generated keys are not
         * stored.
         */
        @Override protected void engineInit(int keysize, SecureRandom random) { size = keysize; }
        @Override protected SecretKey engineGenerateKey() {
            // The size is in bits: 256 gives 32 random bytes and 128 gives 16.
            byte[] bytes = new byte[size / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // A key generated without an alias is returned to the caller but never added to KEYS.
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }
}
