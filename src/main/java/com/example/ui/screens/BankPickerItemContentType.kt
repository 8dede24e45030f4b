/*
 * Adapts a per-bank content-type function to an index, applying it to items[index]; an index
 * outside items throws.
 */
package com.example.ui.screens

import com.example.ui.viewmodel.BankOption

private class BankPickerItemContentType(
    private val contentType: (BankOption) -> Any?,
    private val items: List<BankOption>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
