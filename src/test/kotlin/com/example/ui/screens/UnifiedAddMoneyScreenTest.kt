package com.example.ui.screens

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.AddMoneyStep
import com.example.ui.viewmodel.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UnifiedAddMoneyScreenTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    /** Scrolls the wizard's list to the item showing [text] and taps it. */
    private fun tap(text: String) {
        compose.onNodeWithTag("add_money_list").performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun addMoneyThroughAllFourStepsCreditsTheBalance() {
        val vm = signedIn()
        vm.startAddMoneyFlow()
        compose.setContent { MyApplicationTheme { UnifiedAddMoneyScreen(vm) } }
        waitFor("the funding methods") { vm.addMoneyFlowState.value.availableMethods.isNotEmpty() }

        compose.onNodeWithText("🇸🇦 SAR").performClick()
        waitFor("the SAR methods") { !vm.addMoneyFlowState.value.isProcessing }
        compose.onNodeWithTag("add_money_list").performScrollToNode(hasText("পরিমাণ (SAR)"))
        compose.onNodeWithTag("add_money_amount").performTextInput("150")
        tap("পেমেন্ট পদ্ধতি নির্বাচন করুন")
        assertEquals(AddMoneyStep.FUNDING_METHOD, vm.addMoneyFlowState.value.step)

        tap("Sample Pay Wallet")
        compose.onNodeWithText("0551234567").performScrollTo().assertIsDisplayed()
        tap("পেমেন্ট নির্দেশনা দেখুন")
        waitFor("the instructions") { vm.addMoneyFlowState.value.step == AddMoneyStep.PAYMENT_INSTRUCTIONS }
        val request = vm.addMoneyFlowState.value.activeFundingRequest!!
        compose.onNodeWithText(request.paymentReference).performScrollTo().assertIsDisplayed()

        compose.onNodeWithTag("add_money_list").performScrollToNode(hasText("আমি এই পেমেন্ট করেছি"))
        compose.onNodeWithTag("add_money_reference").performTextInput("WALLET-TRX-551")
        tap("আমি এই পেমেন্ট করেছি")
        waitFor("the confirmation") { vm.addMoneyFlowState.value.step == AddMoneyStep.STATUS_CONFIRMATION }
        compose.onNodeWithText("অবস্থা: COMPLETED").performScrollTo().assertIsDisplayed()

        tap("হোম ড্যাশবোর্ডে ফিরে যান")
        assertEquals(AppScreen.HOME, vm.currentScreen.value)
        waitFor("the deposit in history") { vm.fundingRequests.value.any { it.id == request.id } }
        assertEquals("Sample Pay Wallet", vm.fundingRequests.value.single().fundingMethod)
        assertEquals(1150.0, vm.balances.value.first { it.currency == "SAR" }.availableBalance, 0.001)
    }
}
