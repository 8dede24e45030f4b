package com.example.security

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Utility to hash PINs with a salted, slow key derivation (PBKDF2-HMAC-SHA256) for local storage
 * and comparison, so a stored value can't be reversed with one quick hash per possible PIN.
 */
object PinHasher {
    private const val ITERATIONS = 120_000
    private const val SALT_BYTES = 16
    private const val KEY_BITS = 256

    /**
     * Derives a key from the PIN and a new random salt and returns "salt:key" as lowercase hex, so
     * the same PIN gives a different value each time.
     */
    fun hash(pin: String): String {
        val salt = ByteArray(SALT_BYTES).also { SecureRandom().nextBytes(it) }
        return hex(salt) + ":" + hex(derive(pin, salt))
    }

    /**
     * Validates a plain-text PIN against a stored "salt:key" value.
     */
    fun matches(pin: String, storedValue: String): Boolean {
        // A blank stored value never matches any PIN, nor does one that isn't "salt:key" in hex.
        if (storedValue.isBlank()) return false
        return runCatching {
            val (salt, key) = storedValue.split(':').also { require(it.size == 2) }
                .map { part -> part.chunked(2).map { it.toInt(16).toByte() }.toByteArray() }
            MessageDigest.isEqual(derive(pin, salt), key)
        }.getOrDefault(false)
    }

    private fun derive(pin: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(pin.toCharArray(), salt, ITERATIONS, KEY_BITS)).encoded

    // Each byte becomes two hex digits.
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
