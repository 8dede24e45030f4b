/*
 * Passes each entered amount string unchanged to the view model's add-money update.
 */
package com.example.ui.screens

import com.example.ui.viewmodel.RemittanceViewModel

class UpdateAddMoneyAmountAction(
    private val viewModel: RemittanceViewModel
) : (String) -> Unit {
    override fun invoke(amount: String) {
        viewModel.updateAddMoneyAmount(amount)
    }
}
