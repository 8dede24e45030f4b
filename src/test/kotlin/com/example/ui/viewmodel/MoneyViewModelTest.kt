/*
 * Exercises the remittance view model's money features against the in-memory backend server: the
 * signed-in snapshot, add money, send money, recipients and refunds. Each test calls the view
 * model's public actions and reads its state values back. Validation errors are asserted straight
 * after the call, because they are set before any request. Server results are awaited with
 * waitFor. A second signedIn() view model loads from the same server store, so it proves a change
 * was saved there and not only held locally.
 */
package com.example.ui.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The server snapshot, add money, send money, recipients and refunds. */
@RunWith(AndroidJUnit4::class)
class MoneyViewModelTest : StandInTest() {

    /**
     * Throws NoSuchElementException when no balance row has that currency, so a missing currency
     * fails the test loudly.
     */
    private fun RemittanceViewModel.available(currency: String) =
        balances.value.first { it.currency == currency }.availableBalance

    @Test
    fun theSnapshotFillsEveryCustomerList() {
        val vm = signedIn()
        assertEquals("Abdul Karim Sarker", vm.userProfile.value?.fullName)
        assertEquals(1000.0, vm.available("SAR"), 0.001)
        assertEquals(5000.0, vm.available("BDT"), 0.001)
        // Inactive offers and videos are dropped; offers by priority, highest first.
        assertEquals(listOf("offer-welcome", "offer-eid"), vm.homeOffers.value.map { it.id })
        assertEquals(listOf("vid-add-money", "vid-send-money"), vm.helpVideos.value.map { it.id })
        assertEquals(listOf("Salma Begum"), vm.recipients.value.map { it.fullName })
        assertEquals(5, vm.banks.value.size)
        assertTrue(vm.loanConfig.value.loaded)
        assertTrue(vm.supportLinks.value.loaded)
        assertEquals("Sample Wallet Ltd.", vm.aboutContent.value.companyName)
        assertEquals(3, vm.companyDocuments.value.size)
        assertEquals(listOf("SAR", "AED", "MYR", "KWD", "USD"), vm.exchangeRates.value.map { it.code })
    }

    @Test
    fun addMoneyCreditsTheBalanceOnceTheReferenceIsAccepted() {
        val vm = signedIn()
        // Opening the flow for a currency loads that currency's funding accounts and payment
        // methods asynchronously, so the list is awaited before use.
        vm.startAddMoneyFlow("MYR")
        waitFor("the funding methods") { vm.addMoneyFlowState.value.availableMethods.isNotEmpty() }
        // Accounts come before payment methods for the same currency.
        assertEquals(
            listOf("Sample Wallet Sdn. Bhd.", "Sample Pay MY e-Wallet"),
            vm.addMoneyFlowState.value.availableMethods.map { it.title }
        )

        vm.updateAddMoneyAmount("5")
        // 5 is below the minimum of 10, so advancing is refused and the step stays on the amount
        // screen.
        vm.advanceAddMoneyStep(AddMoneyStep.FUNDING_METHOD)
        assertEquals("Amount must be between 10 and 30000", vm.addMoneyFlowState.value.errorMessage)
        assertEquals(AddMoneyStep.AMOUNT_CURRENCY, vm.addMoneyFlowState.value.step)

        vm.updateAddMoneyAmount("200")
        // Two advances in a row: the first passes the amount check and the second creates the
        // deposit on the server, which is why only the instructions step is awaited.
        vm.advanceAddMoneyStep(AddMoneyStep.FUNDING_METHOD)
        vm.advanceAddMoneyStep(AddMoneyStep.PAYMENT_INSTRUCTIONS)
        waitFor("the instructions") { vm.addMoneyFlowState.value.step == AddMoneyStep.PAYMENT_INSTRUCTIONS }
        val instructions = vm.addMoneyFlowState.value.activeInstructions
        assertNotNull(instructions)
        // The reference shown to the customer is the one stored on the funding request.
        assertEquals(instructions!!.referenceNumber, vm.addMoneyFlowState.value.activeFundingRequest?.paymentReference)

        // A padded two-letter reference is refused before any request, with the message asserted
        // below.
        vm.updateCustomerPaymentReference(" AB ")
        vm.userClaimedMadePayment()
        assertEquals("জমা দেওয়ার আগে পেমেন্ট রেফারেন্স প্রবেশ করুন", vm.addMoneyFlowState.value.errorMessage)

        vm.updateCustomerPaymentReference("BANK-TRX-7781")
        vm.userClaimedMadePayment()
        waitFor("the confirmation") { vm.addMoneyFlowState.value.step == AddMoneyStep.STATUS_CONFIRMATION }
        assertTrue(vm.addMoneyFlowState.value.activeFundingRequest!!.userClaimedPaid)

        // By the time HISTORY shows the deposit, the claimed 200 MYR has been credited to the
        // available balance.
        vm.navigateTo(AppScreen.HISTORY)
        waitFor("the deposit in history") { vm.fundingRequests.value.isNotEmpty() }
        assertEquals(200.0, vm.available("MYR"), 0.001)
        val deposit = vm.fundingRequests.value.single()
        vm.selectFundingRequest(deposit)
        assertEquals(AppScreen.FUNDING_DETAIL, vm.currentScreen.value)
        assertTrue(vm.fundingTimeline.value.isNotEmpty())
        assertTrue(vm.fundingTimeline.value.none { it.description.startsWith("Manual deposit request created") })
    }

    @Test
    fun anUnpaidDepositCountsAsPendingBalance() {
        val vm = signedIn()
        vm.startAddMoneyFlow("SAR")
        waitFor("the funding methods") { vm.addMoneyFlowState.value.availableMethods.isNotEmpty() }
        vm.updateAddMoneyAmount("150")
        // Jumping straight to the instructions creates the deposit with no payment claimed; after
        // a refresh its 150 SAR counts as pending while the available 1000 is untouched.
        vm.advanceAddMoneyStep(AddMoneyStep.PAYMENT_INSTRUCTIONS)
        waitFor("the instructions") { vm.addMoneyFlowState.value.step == AddMoneyStep.PAYMENT_INSTRUCTIONS }
        vm.refreshCustomerData()
        waitFor("the pending balance") { vm.balances.value.any { it.currency == "SAR" && it.pendingBalance == 150.0 } }
        assertEquals(1000.0, vm.available("SAR"), 0.001)
    }

    @Test
    fun sendMoneyQuotesChecksThePinAndDebitsTheBalance() {
        val vm = signedIn()
        vm.startSendMoneyFlow()
        assertEquals("SAR-BDT", vm.sendFlowState.value.selectedCorridorId)
        vm.updateSendAmount("5")
        // Changing the amount requests a quote even below the limit; the limit is only checked
        // when advancing.
        waitFor("a quote") { vm.sendFlowState.value.activeQuote != null }
        vm.advanceSendStep(SendWizardStep.QUOTE)
        assertEquals("Amount must be between 10 and 20000", vm.sendFlowState.value.errorMessage)

        vm.updateSendAmount("100")
        // Waits for the quote for 100 specifically, so a late answer for the earlier amount of 5
        // can't satisfy the wait.
        waitFor("the server quote") { vm.sendFlowState.value.activeQuote?.sendAmount == 100.0 }
        val quote = vm.sendFlowState.value.activeQuote!!
        assertEquals("SERVER_QUOTE", quote.providerReference)
        // SERVER_QUOTE marks a quote from the server; 100 SAR at 32.4 gives 3240 BDT.
        assertEquals(3240.0, quote.recipientAmount, 0.001)
        vm.advanceSendStep(SendWizardStep.QUOTE)
        vm.advanceSendStep(SendWizardStep.RECIPIENT)
        // A blank name is accepted: the recipient is saved under a name built from the provider,
        // "bkash" giving "BKASH User", and becomes the selected one.
        vm.addNewRecipient("", "01712000999", "Brother", "bkash", "01712000999", accountType = "agent")
        waitFor("the new recipient") { vm.sendFlowState.value.selectedRecipient?.mobileNumber == "01712000999" }
        assertEquals("BKASH User", vm.sendFlowState.value.selectedRecipient?.fullName)
        vm.advanceSendStep(SendWizardStep.REVIEW_PAY)
        assertEquals(SendWizardStep.REVIEW_PAY, vm.sendFlowState.value.step)

        // The PIN is checked by the server, so the error arrives asynchronously.
        vm.confirmTransferWithPin("0000")
        waitFor("the PIN error") { vm.sendFlowState.value.errorMessage != null }
        assertEquals("Invalid transaction PIN", vm.sendFlowState.value.errorMessage)

        vm.confirmTransferWithPin(ACTIVE_PIN)
        waitFor("the transfer detail") { vm.currentScreen.value == AppScreen.TRANSFER_DETAIL }
        val transfer = vm.selectedTransfer.value!!
        assertEquals(100.0, transfer.sendAmount, 0.001)
        assertEquals(3240.0, transfer.recipientAmount, 0.001)
        assertTrue(vm.transferTimeline.value.isNotEmpty())
        // Transfers and balances are read back from the server: one transfer, and SAR down to 1000
        // − 100 = 900.
        vm.refreshCustomerData()
        waitFor("the transfer in history") { vm.transfers.value.isNotEmpty() }
        assertEquals(listOf(transfer.id), vm.transfers.value.map { it.id })
        assertEquals(900.0, vm.available("SAR"), 0.001)
    }

    @Test
    fun aQuoteIsMadeLocallyWhenTheServerFails() {
        val vm = signedIn()
        vm.startSendMoneyFlow()
        // With the server stopped the quote request fails, and the view model computes one itself
        // at 32.4 per SAR: 50 × 32.4 = 1620.
        server.stop()
        vm.updateSendAmount("50")
        waitFor("the local quote") { vm.sendFlowState.value.activeQuote != null }
        val quote = vm.sendFlowState.value.activeQuote!!
        assertEquals("LOCAL_QUOTE", quote.providerReference)
        assertEquals(50 * 32.4, quote.recipientAmount, 0.001)
    }

    @Test
    fun reviewNeedsARecipient() {
        // A freshly registered account has no saved recipients, unlike the seeded one, so none can
        // be selected.
        val vm = startedViewModel()
        vm.beginRegistration("01912345000")
        vm.registerAccount("Karim", "1111", "1111")
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
        vm.startSendMoneyFlow()
        vm.updateSendAmount("20")
        waitFor("a quote") { vm.sendFlowState.value.activeQuote != null }
        vm.advanceSendStep(SendWizardStep.RECIPIENT)
        // The refusal is immediate, as the next asserts run without waiting.
        vm.advanceSendStep(SendWizardStep.REVIEW_PAY)
        assertEquals("অনুগ্রহ করে বাংলাদেশে একজন প্রাপক নির্বাচন করুন বা যোগ করুন।", vm.sendFlowState.value.errorMessage)
        assertEquals(SendWizardStep.RECIPIENT, vm.sendFlowState.value.step)
    }

    @Test
    fun aRecipientIsAddedFavouritedAndDeletedOnTheServer() {
        val vm = signedIn()
        vm.addNewRecipient("Rafiq", "01911000222", "Cousin", "NAGAD", "01911000222")
        waitFor("the recipient") { vm.recipients.value.any { it.fullName == "Rafiq" } }
        val rafiq = vm.recipients.value.first { it.fullName == "Rafiq" }
        assertFalse(rafiq.isFavorite)

        vm.toggleRecipientFavorite(rafiq)
        waitFor("the favourite") { vm.recipients.value.first { it.id == rafiq.id }.isFavorite }
        // A new signedIn() view model loads from the server, so this proves the favourite was
        // stored there and not only in local state.
        assertTrue(signedIn().recipients.value.first { it.id == rafiq.id }.isFavorite)

        vm.deleteRecipient(vm.recipients.value.first { it.id == rafiq.id })
        waitFor("the deletion") { vm.recipients.value.none { it.id == rafiq.id } }
        assertEquals(listOf("Salma Begum"), signedIn().recipients.value.map { it.fullName })
    }

    @Test
    fun aRefundCreditsTheTransferBackOnce() {
        val vm = signedIn()
        vm.startSendMoneyFlow()
        vm.updateSendAmount("250")
        waitFor("the server quote") { vm.sendFlowState.value.activeQuote?.sendAmount == 250.0 }
        // Review is reached here without adding a recipient, unlike the new account in
        // reviewNeedsARecipient, because the seeded account already has one saved.
        vm.advanceSendStep(SendWizardStep.RECIPIENT)
        vm.advanceSendStep(SendWizardStep.REVIEW_PAY)
        vm.confirmTransferWithPin(ACTIVE_PIN)
        waitFor("the transfer detail") { vm.currentScreen.value == AppScreen.TRANSFER_DETAIL }
        val id = vm.selectedTransfer.value!!.id

        var result: Pair<Boolean, String?>? = null
        vm.requestRefund(id, "Wrong recipient") { ok, message -> result = ok to message }
        waitFor("the refund") { result != null }
        // The callback reports success with no message, the 250 SAR comes back (750 + 250 = 1000),
        // and the transfer is marked REFUNDED.
        assertEquals(true to null, result)
        assertEquals(1000.0, vm.available("SAR"), 0.001)
        assertEquals("REFUNDED", vm.transfers.value.single().status)

        result = null
        // A second refund of the same transfer is refused, reported through the callback with an
        // error message.
        vm.requestRefund(id, "Again") { ok, message -> result = ok to message }
        waitFor("the second refund") { result != null }
        assertFalse(result!!.first)
        assertNotNull(result!!.second)
    }
}
