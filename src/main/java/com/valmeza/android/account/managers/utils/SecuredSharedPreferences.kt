/*
 * Wraps a framework SharedPreferences so that string and string-set values are AES/CBC-encrypted
 * on the way in and decrypted on the way out, while keys, contains and listeners go straight to
 * the wrapped file. getPrefs loads the process-wide key into the companion before it builds a
 * wrapper, and encrypt and decrypt both read that shared key. The typed getters parse the
 * decrypted text and fall back to the default when it is absent, undecryptable or unparseable, so
 * a value written by another type's setter reads as the default.
 */
package com.valmeza.android.account.managers.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * SharedPreferences over the framework's, with every value stored AES-encrypted (as text: numbers
 * and booleans are stored by their string form). Callers already hex-encode file names and keys.
 * The AES key is made on first use and kept in the app's private "SecuredSharedPreferences" file.
 */
class SecuredSharedPreferences private constructor(private val prefs: SharedPreferences) : SharedPreferences {

    /**
     * Builds a new map rather than a live view. A string that fails to decrypt shows as null, a
     * set member that fails is dropped, and values of other stored types pass through unchanged.
     */
    override fun getAll(): MutableMap<String, *> {
        val all = HashMap<String, Any?>()
        for ((key, value) in prefs.all) {
            all[key] = when (value) {
                is String -> decrypt(value)
                is Set<*> -> value.mapNotNullTo(HashSet()) { decrypt(it as String) }
                else -> value
            }
        }
        return all
    }

    override fun getString(key: String?, defValue: String?): String? {
        // read folds both an absent key and a failed decryption into null, so defValue covers
        // both.
        return read(key) ?: defValue
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        // A key stored as a non-set type makes the framework throw ClassCastException, which is
        // treated like an absent key.
        val stored = try {
            prefs.getStringSet(key, null)
        } catch (e: ClassCastException) {
            null
        } ?: return defValues
        // Members that fail to decrypt are left out, so the set can be smaller than the stored
        // one. A stored empty set returns empty, not defValues.
        return stored.mapNotNullTo(HashSet()) { decrypt(it) }
    }

    override fun getInt(key: String?, defValue: Int): Int {
        // For example, putInt(k, 42) stores the encrypted text "42", which decrypts and parses
        // back to 42. Text such as "4.2" gives defValue.
        return read(key)?.toIntOrNull() ?: defValue
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return read(key)?.toLongOrNull() ?: defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return read(key)?.toFloatOrNull() ?: defValue
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        // Only the exact text "true" or "false" parses, which is what putBoolean stores.
        return read(key)?.toBooleanStrictOrNull() ?: defValue
    }

    override fun contains(key: String?): Boolean {
        // Checks the raw key only, so it is true even when the stored value can't be decrypted and
        // the getters return their defaults.
        return prefs.contains(key)
    }

    override fun edit(): Editor {
        // Each call wraps a fresh framework editor, so separate edits don't share pending changes.
        return Editor(prefs.edit())
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Null when the key is absent or its value can't be read.
     */
    private fun read(key: String?): String? {
        val value = try {
            prefs.getString(key, null)
        } catch (e: ClassCastException) {
            // A value stored under this key as another type reads as absent instead of throwing.
            null
        } ?: return null
        return decrypt(value)
    }

    /**
     * Encrypts on put and forwards everything else to the wrapped editor. Nothing reaches the file
     * until commit or apply.
     */
    class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        /**
         * A null value removes the key.
         */
        override fun putString(key: String?, value: String?): Editor {
            if (value == null) editor.remove(key) else editor.putString(key, encrypt(value))
            return this
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?): Editor {
            // Each member is encrypted on its own, each with its own IV.
            if (values == null) editor.remove(key) else editor.putStringSet(key, values.mapTo(HashSet()) { encrypt(it) })
            return this
        }

        override fun putInt(key: String?, value: Int): Editor {
            // Numbers and booleans go through putString as their toString text, for example 1.5f
            // as "1.5", and the getters parse that text back.
            return putString(key, value.toString())
        }

        override fun putLong(key: String?, value: Long): Editor {
            return putString(key, value.toString())
        }

        override fun putFloat(key: String?, value: Float): Editor {
            return putString(key, value.toString())
        }

        override fun putBoolean(key: String?, value: Boolean): Editor {
            return putString(key, value.toString())
        }

        override fun remove(key: String?): Editor {
            editor.remove(key)
            return this
        }

        override fun clear(): Editor {
            editor.clear()
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun apply() {
            editor.apply()
        }
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val KEY_FILE = "SecuredSharedPreferences"
        /**
         * The AES block size. encrypt puts this many IV bytes in front of the cipher text, and
         * decrypt reads them back from there.
         */
        private const val IV_SIZE = 16
        /**
         * Shared by every instance and set at most once per process. loadKey is synchronized so
         * that concurrent first calls don't each generate a different key.
         */
        private var secretKey: SecretKey? = null

        @JvmStatic
        fun getPrefs(context: Context, name: String): SecuredSharedPreferences {
            return getPrefs(context, name, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getPrefs(context: Context, name: String, mode: Int): SecuredSharedPreferences {
            // The key must be in place before the wrapper can encrypt or decrypt anything.
            loadKey(context)
            return SecuredSharedPreferences(context.getSharedPreferences(name, mode))
        }

        @Synchronized
        private fun loadKey(context: Context) {
            if (secretKey != null) return
            val keyPrefs = context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE)
            val stored = keyPrefs.getString("key", null)
            secretKey = if (stored != null) {
                SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
            } else {
                val generator = KeyGenerator.getInstance("AES")
                // A 128-bit key, which is 16 bytes once encoded.
                generator.init(128)
                generator.generateKey().also {
                    // commit writes synchronously, so the key is on disk before any value
                    // encrypted with it can be stored.
                    keyPrefs.edit().putString("key", Base64.encodeToString(it.encoded, Base64.NO_WRAP)).commit()
                }
            }
        }

        /**
         * Base64 of a fresh IV followed by the cipher text.
         */
        private fun encrypt(value: String): String {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
            // For example, a 5-byte value pads to one 16-byte block, so the Base64 text holds 16
            // IV bytes plus 16 cipher bytes.
            return Base64.encodeToString(cipher.iv + encrypted, Base64.NO_WRAP)
        }

        private fun decrypt(value: String): String? {
            return try {
                val bytes = Base64.decode(value, Base64.NO_WRAP)
                val cipher = Cipher.getInstance(TRANSFORMATION)
                // The first IV_SIZE bytes are the IV, and the rest is the cipher text.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(bytes, 0, IV_SIZE))
                String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
            } catch (e: Exception) {
                null
            }
        }
    }
}
