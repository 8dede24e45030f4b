package com.example.ui.screens

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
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
        // The wizard is a lazy list, so an item further down is not composed until it is scrolled
        // to, and clicking first would find no node.
        compose.onNodeWithTag("add_money_list").performScrollToNode(hasText(text))
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun addMoneyThroughAllFourStepsCreditsTheBalance() {
        val vm = signedIn()
        // The flow is started before composing, and its methods load asynchronously, hence the
        // wait below.
        vm.startAddMoneyFlow()
        compose.setContent {
            MyApplicationTheme {
                val screen by vm.currentScreen.collectAsState()
                if (screen == AppScreen.FUNDING_DETAIL) FundingDetailScreen(vm) else UnifiedAddMoneyScreen(vm)
            }
        }
        waitFor("the funding methods") { vm.addMoneyFlowState.value.availableMethods.isNotEmpty() }

        compose.onNodeWithText("🇸🇦 SAR").performClick()
        // Choosing the currency reloads the methods for it; isProcessing turning false marks that
        // load as finished.
        waitFor("the SAR methods") { !vm.addMoneyFlowState.value.isProcessing }
        compose.onNodeWithTag("add_money_list").performScrollToNode(hasText("পরিমাণ (SAR)"))
        compose.onNodeWithTag("add_money_amount").performTextInput("150")
        tap("পেমেন্ট পদ্ধতি নির্বাচন করুন")
        assertEquals(AddMoneyStep.FUNDING_METHOD, vm.addMoneyFlowState.value.step)

        tap("Sample Pay Wallet")
        // Once picked, the method shows its account number.
        compose.onNodeWithText("0551234567").performScrollTo().assertIsDisplayed()
        tap("পেমেন্ট নির্দেশনা দেখুন")
        waitFor("the instructions") { vm.addMoneyFlowState.value.step == AddMoneyStep.PAYMENT_INSTRUCTIONS }
        // The funding request exists once the instructions step is reached, and its payment
        // reference is the one shown on screen.
        val request = vm.addMoneyFlowState.value.activeFundingRequest!!
        compose.onNodeWithText(request.paymentReference).performScrollTo().assertIsDisplayed()

        compose.onNodeWithTag("add_money_list").performScrollToNode(hasText("আমি এই পেমেন্ট করেছি"))
        // The payer's own transaction reference must be typed before the payment is reported.
        compose.onNodeWithTag("add_money_reference").performTextInput("WALLET-TRX-551")
        tap("আমি এই পেমেন্ট করেছি")
        waitFor("the confirmation") { vm.addMoneyFlowState.value.step == AddMoneyStep.STATUS_CONFIRMATION }
        compose.onNodeWithText("অবস্থা: FUNDS_AVAILABLE").performScrollTo().assertIsDisplayed()

        // The settled request's detail, opened from the last step, shows its timeline and offers sending.
        tap("\u09ae\u09cd\u09af\u09be\u09a8\u09c1\u09af\u09bc\u09be\u09b2 \u09af\u09be\u099a\u09be\u0987\u0995\u09b0\u09a3\u09c7\u09b0 \u0985\u09ac\u09b8\u09cd\u09a5\u09be \u09a6\u09c7\u0996\u09c1\u09a8")
        assertEquals(AppScreen.FUNDING_DETAIL, vm.currentScreen.value)
        waitFor("the timeline") { vm.fundingTimeline.value.isNotEmpty() }
        // The funding detail is one scrollable node, scrolled first to a timeline entry and then
        // to the send button.
        val detail = compose.onNode(hasScrollToNodeAction())
        detail.performScrollToNode(hasText("Deposit approved"))
        detail.performScrollToNode(hasText("এই টাকা দিয়ে রেমিট্যান্স পাঠান"))
        compose.onNodeWithText("এই টাকা দিয়ে রেমিট্যান্স পাঠান").assertIsDisplayed()
        waitFor("the deposit in history") { vm.fundingRequests.value.any { it.id == request.id } }
        assertEquals("Sample Pay Wallet", vm.fundingRequests.value.single().fundingMethod)
        // The seeded SAR 1,000.00 plus the 150 added gives 1,150.
        assertEquals(1150.0, vm.balances.value.first { it.currency == "SAR" }.availableBalance, 0.001)
    }
}
