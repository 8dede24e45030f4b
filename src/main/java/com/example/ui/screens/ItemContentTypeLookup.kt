/*
 * Turns an item-based content-type function into a lookup by index.
 */
package com.example.ui.screens

class ItemContentTypeLookup(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
