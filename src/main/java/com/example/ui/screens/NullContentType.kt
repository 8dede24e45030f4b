package com.example.ui.screens

// Default content type for list items: always null.
/**
 * Returns null for every item, so all items share one content type.
 */
object NullContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item reports the same type.
     */
    override fun invoke(value: Any?): Any? = null
}
