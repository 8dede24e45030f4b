/*
 * Drives the send-money wizard end to end through its Compose UI: amount, server quote, new
 * recipient, then review with PIN, ending on the transfer detail screen. Taps and typing go to
 * nodes found by their visible label or test tag. Each step is then confirmed on the view model's
 * sendFlowState, since the screen only shows that state. Steps that wait on the server are awaited
 * with waitFor rather than asserted at once.
 */
package com.example.ui.screens

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.SendWizardStep
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class UnifiedSendMoneyScreenTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Scrolls before clicking because the wizard's buttons can sit below the visible part of a
     * scrolling column.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun sendMoneyToANewRecipientEndsOnTheTransferDetail() {
        val vm = signedIn()
        vm.startSendMoneyFlow()
        compose.setContent { MyApplicationTheme { UnifiedSendMoneyScreen(vm) } }

        compose.onNodeWithTag("send_amount").performTextInput("100")
        tap("রেট কোট দেখুন")
        waitFor("the quote step") { vm.sendFlowState.value.step == SendWizardStep.QUOTE }
        // 100 SAR on the SAR-BDT corridor at 32.4 gives 3240 BDT, shown formatted in the
        // recipient's currency.
        compose.onNodeWithText("৳3,240.00").performScrollTo().assertIsDisplayed()

        tap("প্রাপক নির্বাচন করুন")
        assertEquals(SendWizardStep.RECIPIENT, vm.sendFlowState.value.step)
        tap("নতুন প্রাপক যোগ করুন")
        compose.onNodeWithTag("recipient_name").performTextInput("Rahim")
        compose.onNodeWithTag("recipient_mobile").performScrollTo().performTextInput("01712000999")
        compose.onNodeWithTag("recipient_relationship").performScrollTo().performTextInput("Brother")
        compose.onNodeWithTag("recipient_account").performScrollTo().performTextInput("01712000999")
        tap("এজেন্ট")
        tap("প্রাপক সংরক্ষণ করুন")
        waitFor("the new recipient") { vm.sendFlowState.value.selectedRecipient?.fullName == "Rahim" }

        tap("পরবর্তী")
        assertEquals(SendWizardStep.REVIEW_PAY, vm.sendFlowState.value.step)
        compose.onNodeWithTag("send_pin").performScrollTo().performTextInput(ACTIVE_PIN)
        tap("নিশ্চিত করে পেমেন্ট করুন")
        waitFor("the transfer detail") { vm.currentScreen.value == AppScreen.TRANSFER_DETAIL }

        val transfer = vm.selectedTransfer.value!!
        assertEquals("Rahim", transfer.recipientName)
        assertEquals(3240.0, transfer.recipientAmount, 0.001)
        // Balances are read back from the server by an explicit refresh, after which SAR has
        // dropped by the sent amount: 1000 − 100 = 900.
        vm.refreshCustomerData()
        waitFor("the debit") { vm.balances.value.first { it.currency == "SAR" }.availableBalance == 900.0 }
    }
}
