/*
 * Click handler that selects the method in the view model and then toggles expansion by title, so
 * tapping the open method closes it and tapping another opens that one.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.domain.model.FundingMethodOption
import com.example.ui.viewmodel.RemittanceViewModel

class SelectFundingOptionAction(
    private val viewModel: RemittanceViewModel,
    private val method: FundingMethodOption,
    private val expandedMethod: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        viewModel.selectFundingOption(method)
        expandedMethod.value = if (expandedMethod.value == method.title) null else method.title
    }
}
