/*
 * Function object that ignores its argument and always returns null.
 */
package com.example.ui.screens

private object BankPickerDefaultKey : (Any?) -> Any? {
    override fun invoke(ignoredInput: Any?): Any? = null
}
