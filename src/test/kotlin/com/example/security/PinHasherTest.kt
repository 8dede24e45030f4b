/*
 * Checks that hashing the same PIN twice gives two different strings, that each still matches its
 * PIN, and that neither a different PIN nor an empty stored hash matches.
 */
package com.example.security

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PinHasherTest {
    @Test
    fun aPinHashIsSaltedAndMatchesOnlyItsPin() {
        val first = PinHasher.hash("1357")
        val second = PinHasher.hash("1357")
        assertNotEquals(first, second)
        assertTrue(PinHasher.matches("1357", first) && PinHasher.matches("1357", second))
        assertFalse(PinHasher.matches("1358", first))
        assertFalse(PinHasher.matches("1357", ""))
    }
}
