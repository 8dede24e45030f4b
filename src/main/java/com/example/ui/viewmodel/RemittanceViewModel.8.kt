package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.domain.model.FundingMethodOption
import com.example.domain.model.FundingMethodType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RemittanceViewModel(application: Application) : AndroidViewModel(application) {
    private val _addMoneyFlowState = MutableStateFlow(AddMoneyFlowState())


    // =======================================================
    // Multi-Currency Add Money Flow & Coupon Actions
    // =======================================================

    fun selectAddMoneyCurrency(currency: String) {
        // The loading flag is set before the fetch starts, and any earlier error is cleared when
        // the currency changes.
        _addMoneyFlowState.update {
            it.copy(selectedCurrency = currency, isLoadingMethods = true, errorMessage = null)
        }
        viewModelScope.launch {
            val methods = serverFundingMethods(currency)
            val selectedOption = methods.firstOrNull()
            // The first option from the server becomes the default. With no options, the method
            // falls back to BANK_TRANSFER, the option is null, and an error message is shown.
            _addMoneyFlowState.update {
                it.copy(
                    selectedCurrency = currency,
                    selectedMethod = selectedOption?.type ?: FundingMethodType.BANK_TRANSFER,
                    selectedOption = selectedOption,
                    availableMethods = methods,
                    isLoadingMethods = false,
                    errorMessage = if (methods.isEmpty()) "এই মুদ্রার জন্য কোনো ম্যানুয়াল ফান্ডিং অ্যাকাউন্ট কনফিগার করা হয়নি" else null
                )
            }
        }
    }

    fun updateAddMoneyAmount(amountStr: String) {
        _addMoneyFlowState.update {
            // Editing the amount clears any shown error.
            it.copy(amountInput = amountStr, errorMessage = null)
        }
    }

    // The entered code is not stored; any coupon state is reset instead.
    fun updateAddMoneyCouponCode(code: String) {
        _addMoneyFlowState.update {
            it.copy(
                couponCode = "",
                couponMessage = null,
                errorMessage = null
            )
        }
    }

    // Validation currently resets the coupon state, same as clearing it.
    fun validateAddMoneyCoupon() {
        _addMoneyFlowState.update {
            it.copy(couponCode = "", couponDiscountBdtAmount = 0.0, isCouponApplied = false, couponMessage = null)
        }
    }

    fun clearAddMoneyCoupon() {
        _addMoneyFlowState.update {
            it.copy(couponCode = "", couponDiscountBdtAmount = 0.0, isCouponApplied = false, couponMessage = null)
        }
    }

    // Amount helpers for the add-money flow
    fun calcAddMoneyPayableForeign(): Double {
        val state = _addMoneyFlowState.value
        // Empty, non-numeric, zero or negative input gives 0.0. For example, "abc" and "-5" give
        // 0.0, while "12.5" gives 12.5.
        val amount = state.amountInput.toDoubleOrNull() ?: 0.0
        if (amount <= 0.0) return 0.0
        return amount
    }

    fun calcAddMoneyTotalBdt(): Double {
        val state = _addMoneyFlowState.value
        val amount = state.amountInput.toDoubleOrNull() ?: 0.0
        if (amount <= 0.0) return 0.0
        return amount
    }

    fun calcAddMoneyBonusBdt(): Double {
        return 0.0
    }

    fun updateCustomerPaymentReference(value: String) {
        _addMoneyFlowState.update { it.copy(customerPaymentReference = value, errorMessage = null) }
    }

    fun selectFundingMethod(method: FundingMethodType) {
        _addMoneyFlowState.update { state ->
            val methods = state.availableMethods.filter { it.type == method }
            state.copy(
                selectedMethod = method,
                selectedOption = methods.firstOrNull() ?: state.availableMethods.firstOrNull()
            )
        }
    }

    fun selectFundingOption(option: FundingMethodOption) {
        _addMoneyFlowState.update {
            // The method is taken from the option so the two always match.
            it.copy(
                selectedMethod = option.type,
                selectedOption = option
            )
        }
    }

}
