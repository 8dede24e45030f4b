/*
 * Checks the view model's service features beside transfers: where the customer receives money,
 * mobile recharge, loan applications, live chat and selling USDT. Each form is filled through its
 * update functions and then submitted. Local checks set an error message straight away, while
 * server work is awaited with waitFor. A second signedIn() view model reads back what the server
 * stored.
 */
package com.example.ui.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Receive details, mobile recharge, loans, live chat and USDT selling. */
@RunWith(AndroidJUnit4::class)
class ServicesViewModelTest : StandInTest() {

    @Test
    fun receiveDetailsAreCheckedSavedAndLoadedBack() {
        val vm = signedIn()
        vm.updateReceiveMethod("bank_transfer")
        vm.updateReceiveBank("", "")
        // Bank transfer with a blank bank, and then the other method with a blank account, each
        // fail locally with their own message.
        vm.saveReceiveDetails()
        assertEquals("ব্যাংকের নাম এবং অ্যাকাউন্ট নম্বর দুটোই প্রয়োজন", vm.receiveDetails.value.message)
        vm.updateReceiveMethod("bkash")
        vm.updateReceiveAccountNumber("")
        vm.saveReceiveDetails()
        assertEquals("অ্যাকাউন্ট / ওয়ালেট নম্বর প্রয়োজন", vm.receiveDetails.value.message)

        vm.updateReceiveMethod("BANK")
        val bank = vm.banks.value.first()
        vm.updateReceiveBank(bank.id, bank.name)
        vm.updateReceiveAccountName("Abdul Karim")
        vm.updateReceiveAccountNumber("2050332100984")
        vm.saveReceiveDetails()
        waitFor("the save") { vm.receiveDetails.value.saved }
        assertNull(vm.receiveDetails.value.message)

        // The bank is sent by name alone; the server keeps its id, so the picker marks it again.
        val later = signedIn()
        assertEquals("BANK", later.receiveDetails.value.receiveMethod)
        assertEquals(bank.id, later.receiveDetails.value.bankId)
        assertEquals("2050332100984", later.receiveDetails.value.accountNumber)
    }

    @Test
    fun rechargeChecksItsFormThenDebitsBdt() {
        val vm = signedIn()
        vm.updateRechargePhone("0171")
        // A four-digit number fails the length check before any request.
        vm.submitMobileRecharge()
        assertEquals("১১ ডিজিট মোবাইল নম্বর দিন", vm.mobileRecharge.value.errorMessage)
        vm.updateRechargePhone("+88 01712-345678")
        // The input is reduced to digits and cut to eleven: "+88 01712-345678" has 13 digits,
        // 8801712345678, of which the first 11 are kept.
        assertEquals("88017123456", vm.mobileRecharge.value.phone)
        vm.updateRechargePhone("01712345678")
        vm.updateRechargeAmount("5")
        // 5 is below the recharge minimum; each step fixes one field, so the checks run in the
        // order phone, amount, PIN.
        vm.submitMobileRecharge()
        assertEquals("সর্বনিম্ন রিচার্জ ১০ টাকা", vm.mobileRecharge.value.errorMessage)
        vm.updateRechargeAmount("50")
        vm.updateRechargePin("12")
        vm.submitMobileRecharge()
        assertEquals("\u09ea \u09a1\u09bf\u099c\u09bf\u099f \u099f\u09cd\u09b0\u09be\u09a8\u099c\u09be\u0995\u09b6\u09a8 PIN \u09a6\u09bf\u09a8", vm.mobileRecharge.value.errorMessage)

        vm.updateRechargePin(ACTIVE_PIN)
        // With valid fields the recharge goes to the server; its reference is shown and recorded
        // first in the recharge list, and the PIN field is cleared.
        vm.submitMobileRecharge()
        waitFor("the recharge") { vm.mobileRecharge.value.successReference != null }
        assertEquals(vm.mobileRecharge.value.successReference, vm.mobileRecharges.value.first().reference)
        assertEquals("", vm.mobileRecharge.value.pin)
        // A refresh reads the BDT balance back: 5000 − 50 = 4950.
        vm.refreshCustomerData()
        waitFor("the debited BDT") { vm.balances.value.any { it.currency == "BDT" && it.availableBalance == 4950.0 } }
    }

    @Test
    fun rechargeErrorsNameTheShortBalanceAndTheWrongPin() {
        val vm = signedIn()
        vm.updateRechargePhone("01712345678")
        vm.updateRechargeAmount("6000")
        vm.updateRechargePin(ACTIVE_PIN)
        // 6000 BDT is more than the 5000 available; the resulting message names the amount, the
        // BDT balance and an approximate total over all currencies.
        vm.submitMobileRecharge()
        waitFor("the balance error") { vm.mobileRecharge.value.errorMessage != null }
        assertEquals(
            "পর্যাপ্ত BDT ব্যালেন্স নেই। রিচার্জ: ৳6000.00 · উপলব্ধ BDT: ৳5000.00 · মোট (সব মুদ্রা ≈): ৳37400.00",
            vm.mobileRecharge.value.errorMessage
        )

        vm.updateRechargeAmount("100")
        vm.updateRechargePin("9999")
        // With enough balance, the wrong PIN is the refusal that comes back.
        vm.submitMobileRecharge()
        waitFor("the PIN error") { vm.mobileRecharge.value.errorMessage != null }
        assertEquals("\u099f\u09cd\u09b0\u09be\u09a8\u099c\u09be\u0995\u09b6\u09a8 PIN \u09ad\u09c1\u09b2 \u09b9\u09af\u09bc\u09c7\u099b\u09c7", vm.mobileRecharge.value.errorMessage)
    }

    @Test
    fun aLoanIsCheckedAgainstTheConfigAndFiledWithItsTotals() {
        val vm = signedIn()
        // Reset fills the form from the loan config: 5000 and a 3-month term.
        vm.resetLoanForm()
        assertEquals("5000", vm.loanForm.value.amountInput)
        assertEquals(3, vm.loanForm.value.termMonths)
        vm.updateLoanAmount("100")
        vm.submitLoanApplication()
        assertEquals("পরিমাণ ৳5000 থেকে ৳50000 এর মধ্যে হতে হবে", vm.loanForm.value.errorMessage)
        vm.updateLoanAmount("7000")
        // 7000 lies inside the 5000–50000 range but is still refused, so only certain amounts are
        // allowed; 10000 passes.
        vm.submitLoanApplication()
        assertEquals("নির্বাচিত পরিমাণ অনুমোদিত নয়", vm.loanForm.value.errorMessage)
        vm.updateLoanAmount("10000")
        vm.updateLoanTerm(4)
        // A 4-month term is refused; 6 is accepted below.
        vm.submitLoanApplication()
        assertEquals("মেয়াদ নির্বাচন করুন", vm.loanForm.value.errorMessage)

        vm.updateLoanTerm(6)
        vm.updateLoanPurpose("Shop stock")
        vm.updateLoanPayoutMethod("NAGAD")
        vm.updateLoanPayoutAccount("01711-222333")
        vm.submitLoanApplication()
        waitFor("the application") { vm.loanForm.value.successReference != null }
        val loan = vm.loans.value.first()
        // For 10000 over 6 months the total is 11200, and 11200 / 6 = 1866.666… rounds to 1866.67
        // a month.
        assertEquals(11200.0, loan.totalPayable, 0.001)
        assertEquals(1866.67, loan.monthlyPayment, 0.001)

        // What the server keeps is the form's purpose and payout, not fixed values.
        val filed = signedIn().loans.value.single()
        assertEquals("Shop stock", filed.purpose)
        assertEquals("NAGAD", filed.payoutMethod)
        // The payout account is stored with its dash removed.
        assertEquals("01711222333", filed.payoutAccount)
    }

    @Test
    fun theFirstChatMessageOpensAConversation() {
        val vm = signedIn()
        vm.loadLiveChat()
        waitFor("the conversations") { vm.liveChat.value.loaded }
        assertTrue(vm.liveChat.value.conversations.isEmpty())

        vm.updateLiveChatDraft("   ")
        // A blank draft sends nothing, so no conversation is opened.
        vm.sendLiveChatMessage()
        assertEquals("", vm.liveChat.value.conversationId)

        vm.updateLiveChatDraft("My transfer is late")
        // With no conversation yet, sending first creates one on the server, then posts the
        // message and clears the draft.
        vm.sendLiveChatMessage()
        waitFor("the message") { vm.liveChat.value.messages.any { it.text == "My transfer is late" } }
        assertTrue(vm.liveChat.value.conversationId.isNotBlank())
        assertEquals("", vm.liveChat.value.draft)
        waitFor("the conversation list") { vm.liveChat.value.conversations.size == 1 }
        assertTrue(vm.liveChat.value.messages.single().fromCustomer)
    }

    @Test
    fun usdtConfigFillsTheReceivingWalletAndASellRequestGetsItsStatus() {
        val vm = signedIn()
        vm.loadUsdtConfig()
        // The flag turns on once the config arrives, so it doubles as the load signal.
        waitFor("the USDT config") { vm.usdtSell.value.enabled }
        assertEquals("TSmp1eWa11etUsdtDep0sitAddrXyZ7kQ", vm.usdtSell.value.receivingWallet)
        assertEquals(122.5, vm.usdtSell.value.rateBdtPerUsdt, 0.001)
        // Loading the config does not fill the transaction hash; the user supplies it.
        assertEquals("", vm.usdtSell.value.transactionHash)

        vm.updateUsdtAmount("40")
        vm.updateUsdtTransactionHash("9f1c2a7be0d4c1f5a8e3b6d9c0a1f2e3d4c5b6a7980f1e2d3c4b5a6978e0d1c2")
        vm.updateUsdtPayoutMethod("BKASH")
        vm.updateUsdtPayoutAccount("01711000001")
        vm.submitUsdtSell()
        waitFor("the request") { vm.usdtSell.value.requestId != null }
        assertEquals("PENDING", vm.usdtSell.value.status)
        assertNull(vm.usdtSell.value.errorMessage)
        assertNotNull(vm.usdtSell.value.requestId)
    }
}
