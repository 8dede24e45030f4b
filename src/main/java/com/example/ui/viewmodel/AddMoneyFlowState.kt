/*
 * Immutable snapshot of a multi-step add-money flow: current step, currency and raw amount text,
 * funding method choice, active request and instructions, coupon outcome, and processing or error
 * status.
 */
package com.example.ui.viewmodel

import com.example.data.local.FundingRequestEntity
import com.example.data.local.PaymentInstructionEntity
import com.example.domain.model.FundingMethodOption
import com.example.domain.model.FundingMethodType

/**
 * Defaults begin at the first step with bank transfer preselected, nothing selected or active, and
 * a zero coupon bonus marked invalid.
 */
data class AddMoneyFlowState(
    val step: AddMoneyStep = AddMoneyStep.AMOUNT_CURRENCY,
    val selectedCurrency: String = "",
    val amountInput: String = "",
    val selectedMethodType: FundingMethodType = FundingMethodType.BANK_TRANSFER,
    val selectedOption: FundingMethodOption? = null,
    val availableMethods: List<FundingMethodOption> = emptyList(),
    val activeFundingRequest: FundingRequestEntity? = null,
    val activeInstructions: PaymentInstructionEntity? = null,
    val customerPaymentReference: String = "",
    val couponCode: String = "",
    val couponBonusPercent: Double = 0.0,
    val couponValid: Boolean = false,
    val couponMessage: String? = null,
    val isProcessing: Boolean = false,
    val errorMessage: String? = null
)
