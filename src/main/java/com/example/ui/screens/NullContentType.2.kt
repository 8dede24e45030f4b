package com.example.ui.screens

// Default content type for list items: always null.
object NullContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item reports the same type.
     */
    override fun invoke(value: Any?): Any? = null
}
