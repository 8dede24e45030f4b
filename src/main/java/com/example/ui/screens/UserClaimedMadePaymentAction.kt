/*
 * No-argument callback telling the view model that the user reports having paid.
 */
package com.example.ui.screens

import com.example.ui.viewmodel.RemittanceViewModel

class UserClaimedMadePaymentAction(
    private val viewModel: RemittanceViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.userClaimedMadePayment()
    }
}
