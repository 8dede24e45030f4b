/*
 * Passes each edited payment reference string unchanged to the view model's customer reference
 * update.
 */
package com.example.ui.screens

import com.example.ui.viewmodel.RemittanceViewModel

class UpdateCustomerPaymentReferenceAction(
    private val viewModel: RemittanceViewModel
) : (String) -> Unit {
    override fun invoke(reference: String) {
        viewModel.updateCustomerPaymentReference(reference)
    }
}
