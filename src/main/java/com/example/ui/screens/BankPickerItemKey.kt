/*
 * Adapts a per-bank key function to take an index, returning the key of items[index].
 */
package com.example.ui.screens

import com.example.ui.viewmodel.BankOption

private class BankPickerItemKey(
    private val key: (BankOption) -> Any,
    private val items: List<BankOption>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
