/*
 * Key function that ignores its item and always returns null.
 */
package com.example.ui.screens

object NullItemKey : (Any) -> Nothing? {
    override fun invoke(ignoredItem: Any): Nothing? = null
}
