/*
 * Keeps the auth token in the encrypted SecurePreferences file preferences_store, with
 * Utils2.lastMessage as an in-memory copy. Storing a token generates a new random AES key, saves
 * it Base64-encoded in the default preferences, empties the encrypted file and writes the token
 * there. Reading returns the cached copy if there is one, and otherwise decrypts the token with
 * the saved key.
 */
package net.prilenor.payload.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import net.prilenor.payload.core.PayLoadApp;

public class AuthTokenStore {
    private static final String TAG = "i";

    /**
     * The encrypted file is cleared only when a key is stored. The key entry and the in-memory
     * token are removed either way.
     */
    public static  void clearStore() {
        Context context = PayLoadApp.getApi().getContext();
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String keyAlias = defaultPrefs.getString("preferences safe key alias", null);

        if(keyAlias != null) {
            SecurePreferences preferences = new SecurePreferences(context, "preferences_store", keyAlias, true);
            preferences.clear();
        }

        defaultPrefs.edit().remove("preferences safe key alias").apply();
        Utils2.lastMessage = null;
    }

    @SuppressLint("TrulyRandom")
    public static void storeAuthToken(String base64RawData) {
        Context context = PayLoadApp.getApi().getContext();
        // Cached before the try block, so the token is readable from memory even if encryption
        // fails and nothing is persisted.
        Utils2.lastMessage = base64RawData;

        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecretKey secretKey = keyGenerator.generateKey();
            // SecurePreferences receives this Base64 text as its secure key and derives its cipher
            // key by hashing it.
            String keyString = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);

            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            defaultPrefs.edit().putString("preferences safe key alias", keyString).apply();
            SecurePreferences preferences = new SecurePreferences(context, "preferences_store", keyString, true);
            // Entries written under an earlier key cannot be read with the new one, so the file is
            // emptied before the write.
            preferences.clear();
            preferences.putValue("auth token preferences key", base64RawData);
        }   catch(Exception e) {
            Logger.errorWithCause(TAG, e.getMessage(), e);
        }
    }

    public static String getAuthToken() {
        Context context = PayLoadApp.getApi().getContext();
        // Returns null when nothing is cached and no key has been saved.
        if(Utils2.lastMessage == null) {
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            String keyAlias = defaultPrefs.getString("preferences safe key alias", null);

            if(keyAlias != null) {
                SecurePreferences preferences = new SecurePreferences(context, "preferences_store", keyAlias, true);
                Utils2.lastMessage = preferences.getStoredValue("auth token preferences key");
            }
        }
        return Utils2.lastMessage;
    }
}
