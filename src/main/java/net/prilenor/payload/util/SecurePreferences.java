/*
 * Stores strings in a private SharedPreferences file. Values are encrypted with AES/CBC and, when
 * encryptKeys is set, entry names with AES/ECB, all saved as Base64 text without line breaks. The
 * constructor creates the three ciphers, initializes them from a SHA-256 digest of the secure key
 * string and a constant IV, and opens the file. putValue, getStoredValue and clear then work on
 * that file. Crypto and encoding failures surface as the unchecked SecurePreferencesException.
 */
package net.prilenor.payload.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {
    private static String TAG = "SecurePreferences";

    private final SharedPreferences preferences;
    private final Cipher encryptCipher;
    private final Cipher decryptCipher;
    /**
     * ECB uses no IV, so the same entry name always encrypts to the same text. This is what lets
     * lookups by plain name find the stored entry.
     */
    private final Cipher keyCipher;
    private final boolean encryptKeys;

    /**
     * doFinal returns the cipher to its initialized state, so the shared ciphers are reused on
     * each call. Cipher objects are not thread-safe, so one instance must not be used from several
     * threads at once.
     */
    private static byte[] runCipher(Cipher cipher, byte[] content) {
        try {
            return cipher.doFinal(content);
        } catch (Exception t) {
            Logger.error(TAG, t.toString() + " : convert");
            throw new SecurePreferencesException(t);
        }
    }

    private void putEncryptedValue(String key, String value) {
        String encrypted = encryptValue(value, encryptCipher);
        preferences.edit().putString(key, encrypted).apply();
    }

    private String encryptKey(String key) {
        if (encryptKeys)
            return encryptValue(key, keyCipher);
        else
            return key;
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    protected byte[] digestSha256(String input) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(input.getBytes("UTF-8"));
    }

    protected String decryptValue(String value) {
        // Decrypting with a different key usually fails on padding, which runCipher rethrows as
        // SecurePreferencesException.
        byte[] encrypted = Base64.decode(value, Base64.NO_WRAP);
        byte[] output = runCipher(decryptCipher, encrypted);
        try {
            return new String(output, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            Logger.error(TAG, uee.toString() + " : decrypt");
            throw new SecurePreferencesException(uee);
        }
    }

    protected String encryptValue(String value, Cipher cipher) {
        try {
            byte[] obfuscated = runCipher(cipher, value.getBytes("UTF-8"));
            return Base64.encodeToString(obfuscated, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException t) {
            throw new SecurePreferencesException(t);
        }
    }

    protected IvParameterSpec createIv() {
        // The AES block size is 16, so the IV is the first 16 bytes of the constant string, the
        // same for every instance.
        byte[] iv = new byte[encryptCipher.getBlockSize()];
        System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, encryptCipher.getBlockSize());
        return new IvParameterSpec(iv);
    }

    protected SecretKeySpec createSecretKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // SHA-256 always yields 32 bytes, so any key string becomes a 256-bit AES key.
        final byte[] keyBytes = digestSha256(key);
        return new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
    }

    public String getStoredValue(String key) {
        // The name is encrypted twice, and both results match because key encryption is
        // deterministic. Returns null when the entry is absent.
        if (preferences.contains(encryptKey(key)))
            return decryptValue(preferences.getString(encryptKey(key), ""));
        else
            return null;
    }

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        try {
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            initCiphers(secureKey);
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

            this.encryptKeys = encryptKeys;

        } catch (GeneralSecurityException gse) {
            Logger.error(TAG, gse.toString() + " : GeneralSecurityException");
            throw new SecurePreferencesException(gse);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e.toString() + " : UnsupportedEncodingException");
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * createIv reads encryptCipher's block size, so the ciphers must exist before this runs, as
     * they do in the constructor.
     */
    protected void initCiphers(String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivSpec = createIv();
        SecretKeySpec secretKey = createSecretKey(secureKey);
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        keyCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    public void putValue(String key, String value) {
        // A null value deletes the entry instead of encrypting it.
        if (value == null) {
            preferences.edit().remove(encryptKey(key)).apply();
        } else {
            String encryptedKey = encryptKey(key);
            putEncryptedValue(encryptedKey, value);
        }
    }

    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }
}
