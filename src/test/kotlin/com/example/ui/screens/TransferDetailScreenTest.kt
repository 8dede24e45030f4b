/*
 * Tests the screens that follow a completed transfer. sentTransfer runs the send wizard through
 * the view model alone, without composing it, and returns the transfer selected once the view
 * model reaches the detail screen. Each test then composes the screen it checks. The cases cover
 * receipt totals, history search and status filtering across a transfer and a recharge, and a
 * refund that restores the SAR balance.
 */
package com.example.ui.screens

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.data.local.TransferEntity
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel
import com.example.ui.viewmodel.SendWizardStep
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TransferDetailScreenTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    /** Sends 137.50 SAR to the seeded recipient and returns the transfer the view model selected. */
    private fun sentTransfer(vm: RemittanceViewModel): TransferEntity {
        vm.startSendMoneyFlow()
        vm.updateSendAmount("137.50")
        // Waiting until the quote's send amount is 137.5 ensures the steps below act on the quote
        // for this amount.
        waitFor("the quote") { vm.sendFlowState.value.activeQuote?.sendAmount == 137.5 }
        vm.advanceSendStep(SendWizardStep.RECIPIENT)
        vm.advanceSendStep(SendWizardStep.REVIEW_PAY)
        // Confirming with the PIN makes the view model create the transfer and move to
        // TRANSFER_DETAIL, which the wait below watches for.
        vm.confirmTransferWithPin(ACTIVE_PIN)
        waitFor("the transfer") { vm.currentScreen.value == AppScreen.TRANSFER_DETAIL }
        return vm.selectedTransfer.value!!
    }

    @Test
    fun theReceiptShowsTheAmountsAndReference() {
        val vm = signedIn()
        val transfer = sentTransfer(vm)
        compose.setContent {
            MyApplicationTheme {
                val screen by vm.currentScreen.collectAsState()
                // Switching on currentScreen lets the receipt button move from the detail screen
                // to the receipt within one composition.
                if (screen == AppScreen.RECEIPT) ReceiptScreen(vm) else TransferDetailScreen(vm)
            }
        }

        compose.onNodeWithText("রসিদ দেখুন").performScrollTo().performClick()
        compose.onNodeWithTag("receipt_card").assertIsDisplayed()
        assertEquals(AppScreen.RECEIPT, vm.currentScreen.value)
        compose.onNodeWithText(transfer.payoutReference).performScrollTo().assertIsDisplayed()
        // The transfer amount row and the paid total both keep the fraction.
        assertEquals(2, compose.onAllNodesWithText("137.50").fetchSemanticsNodes().size)

        // The paid total adds the listed fee and takes off the listed discount.
        vm.viewReceipt(transfer.copy(serviceFee = 5.0, discount = 2.5))
        // Worked total: 137.50 plus the 5.00 fee minus the 2.50 discount comes to 140.00.
        compose.onNodeWithText("140.00").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun historySearchNarrowsTheListAndAStatusChoiceFiltersIt() {
        val vm = signedIn()
        val transfer = sentTransfer(vm)
        // A recharge to another number gives the search and the status filter two kinds of entries
        // to tell apart.
        vm.updateRechargePhone("01712345678")
        vm.updateRechargeAmount("50")
        vm.updateRechargePin(ACTIVE_PIN)
        vm.submitMobileRecharge()
        waitFor("the recharge") { vm.mobileRecharges.value.isNotEmpty() }
        vm.refreshCustomerData()
        waitFor("the transfer in history") { vm.transfers.value.any { it.id == transfer.id } }
        // Node interactions are resolved only when used, so these can be built before the content
        // is set.
        val recharge = compose.onNodeWithTag("recharge_history_${vm.mobileRecharges.value.single().id}")
        val transferCard = compose.onNodeWithTag("transfer_history_${transfer.id}")
        compose.setContent { MyApplicationTheme { HistoryScreen(vm) } }
        transferCard.assertExists()
        recharge.assertExists()

        // Searching for the recharge's phone number keeps the recharge and hides the transfer.
        compose.onNodeWithTag("history_search").performTextInput("01712345678")
        transferCard.assertDoesNotExist()
        recharge.assertExists()

        compose.onNodeWithTag("history_search").performTextClearance()
        // With the search cleared, this status choice keeps the transfer and hides the recharge.
        compose.onNodeWithText("অপেক্ষমাণ").performClick()
        transferCard.assertExists()
        recharge.assertDoesNotExist()
    }

    @Test
    fun aRefundIsRequestedFromTheDetail() {
        val vm = signedIn()
        val transfer = sentTransfer(vm)
        compose.setContent { MyApplicationTheme { TransferDetailScreen(vm) } }

        compose.onNodeWithTag("refund_reason").performScrollTo().performTextInput("Wrong recipient")
        compose.onNodeWithText("রিফান্ড অনুরোধ করুন").performScrollTo().performClick()
        waitFor("the refund result") { compose.onAllNodesWithText("রিফান্ড অনুরোধ গৃহীত হয়েছে").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("রিফান্ড অনুরোধ গৃহীত হয়েছে").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText("বর্তমান অবস্থা: REFUNDED").performScrollTo().assertIsDisplayed()
        assertEquals(transfer.id, vm.selectedTransfer.value?.id)
        assertEquals("REFUNDED", vm.selectedTransfer.value?.status)
        // The SAR balance is back at the seeded 1,000.00 that the 137.50 send had drawn on, so the
        // refund returned that amount to the wallet.
        assertEquals(1000.0, vm.balances.value.first { it.currency == "SAR" }.availableBalance, 0.001)
    }
}
