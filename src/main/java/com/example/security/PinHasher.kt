package com.example.security

import java.security.MessageDigest

/**
 * Utility to hash PINs using SHA-256 for local storage and comparison.
 */
object PinHasher {
    /**
     * Calculates the SHA-256 hash of the given PIN string as lowercase hex.
     */
    fun hash(pin: String): String {
        // A new MessageDigest is created on each call because instances keep state between
        // updates.
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(pin.toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two hex digits, so the output is 64 characters.
        return hashBytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Validates a plain-text PIN against a stored hash.
     */
    fun matches(pin: String, storedValue: String): Boolean {
        // A blank stored value never matches any PIN.
        if (storedValue.isBlank()) return false
        return storedValue == hash(pin)
    }
}
