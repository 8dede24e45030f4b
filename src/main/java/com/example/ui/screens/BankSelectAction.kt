/*
 * Click action for one bank: it reports the selection first, then closes the sheet and clears the
 * query through shared Compose state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.ui.viewmodel.BankOption

private class BankSelectAction(
    private val onBankSelected: (BankOption) -> Unit,
    private val bank: BankOption,
    private val sheetOpen: MutableState<Boolean>,
    private val query: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onBankSelected(bank)
        sheetOpen.value = false
        query.value = ""
    }
}
