package com.example.ui.screens

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Receive details, recharge, loan, live chat, USDT selling and the information screens. */
@RunWith(AndroidJUnit4::class)
class ServiceScreensTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Replacing rather than appending matters when a test retypes a field, as the recharge test
     * does with the amount: appending would turn 6000 into 6000100.
     */
    private fun type(tag: String, text: String) = compose.onNodeWithTag(tag).performScrollTo().performTextReplacement(text)
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    /**
     * With substring true, a node whose text merely contains the given text also counts, which
     * suits messages that carry extra detail.
     */
    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun receiveDetailsAreSavedAndShownAgainAfterARefresh() {
        // Holding the view model in Compose state lets the test swap in a fresh one and have the
        // already composed screen recompose with it.
        var vm by mutableStateOf(signedIn())
        compose.setContent { MyApplicationTheme { ReceiveMoneyScreen(vm) } }
        click("NAGAD")
        type("receive_account_name", "Abdul Karim")
        type("receive_account_number", "01711999888")
        click("তথ্য সংরক্ষণ করুন")
        waitForText("রিসিভ তথ্য সংরক্ষিত হয়েছে")

        vm = signedIn()
        compose.waitForIdle()
        compose.onNodeWithTag("receive_account_number").assertTextContains("01711999888")
        compose.onNodeWithTag("receive_account_name").assertTextContains("Abdul Karim")
        compose.onNodeWithText("NAGAD").assertIsSelected()
        assertEquals("NAGAD", vm.receiveDetails.value.receiveMethod)
    }

    @Test
    fun aRechargeShowsItsReferenceAndJoinsTheList() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { MobileRechargeScreen(vm) } }
        // The chosen operator reappears below in the recharge row as "ROBI · 01812345678".
        compose.onNodeWithContentDescription("ROBI").performClick()
        type("recharge_phone", "01812345678")
        type("recharge_amount", "50")
        type("recharge_pin", ACTIVE_PIN)
        click("রিচার্জ করুন")
        waitForText("রিচার্জ সফল হয়েছে")
        // The reference appears twice: once in the success message with its prefix and once alone
        // in the recharge list. A fresh view model's newest recharge carries the same reference.
        val reference = vm.mobileRecharge.value.successReference!!
        compose.onNodeWithText("রেফারেন্স: $reference").assertExists()
        compose.onNodeWithText(reference).assertExists()
        compose.onNodeWithText("ROBI · 01812345678").assertExists()
        assertEquals(reference, signedIn().mobileRecharges.value.first().reference)
    }

    @Test
    fun rechargeNamesAShortBalanceAndAWrongPin() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { MobileRechargeScreen(vm) } }
        type("recharge_phone", "01712345678")
        // 6000 exceeds the seeded BDT balance of 5,000.00 that the home screen test shows, so the
        // recharge is refused for lack of funds.
        type("recharge_amount", "6000")
        type("recharge_pin", ACTIVE_PIN)
        click("রিচার্জ করুন")
        waitForText("পর্যাপ্ত BDT ব্যালেন্স নেই", substring = true)

        type("recharge_amount", "100")
        type("recharge_pin", "9999")
        click("রিচার্জ করুন")
        waitForText("ট্রানজাকশন PIN ভুল হয়েছে")
        // Neither failed attempt adds a recharge to the view model's list.
        assertEquals(emptyList<Any>(), vm.mobileRecharges.value)
    }

    @Test
    fun aLoanApplicationIsFiledAndListed() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { LoanScreen(vm) } }
        // Choosing ৳10000 with the 6 term gives the figures checked below. The total is 11,200.00,
        // and 11,200 / 6 = 1,866.666…, which is shown as 1,866.67 per instalment.
        click("৳10000")
        click("6 মাস")
        type("loan_purpose", "Shop stock")
        click("NAGAD")
        type("loan_payout_account", "01711222333")
        type("loan_pin", ACTIVE_PIN)
        click("আবেদন জমা দিন")
        waitForText("লোন আবেদন জমা হয়েছে")
        compose.onNodeWithText("৳10,000.00 · 6 মাস").assertExists()
        compose.onNodeWithText("মাসিক কিস্তি ৳1,866.67 · মোট ৳11,200.00").assertExists()

        // single() also asserts that exactly one loan is held; its id equals the reference
        // reported on success.
        val filed = signedIn().loans.value.single()
        assertEquals(vm.loanForm.value.successReference, filed.id)
        assertEquals("Shop stock", filed.purpose)
        assertEquals("NAGAD", filed.payoutMethod)
    }

    @Test
    fun aLiveChatMessageIsSentAndShown() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { LiveChatScreen(vm) } }
        compose.onNodeWithTag("live_chat_draft").performTextInput("My transfer is late")
        compose.onNodeWithContentDescription("পাঠান").performClick()
        // The empty-chat placeholder disappearing means the conversation now holds at least one
        // message.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(EMPTY_CHAT).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("My transfer is late").assertIsDisplayed()
        // After sending, the draft is cleared and a conversation id has been assigned. Only
        // customer messages are compared, so replies from the other side do not affect the check.
        assertEquals("", vm.liveChat.value.draft)
        assertTrue(vm.liveChat.value.conversationId.isNotBlank())
        assertEquals(listOf("My transfer is late"), vm.liveChat.value.messages.filter { it.fromCustomer }.map { it.text })
    }

    @Test
    fun aUsdtSellRequestShowsItsStatusAndReference() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { SellUsdtScreen(vm) } }
        // The amount field is found by its label, so the test waits until the screen has composed
        // it before typing.
        waitForText("বিক্রির পরিমাণ (USDT)")
        compose.onNodeWithText("বিক্রির পরিমাণ (USDT)").performTextInput("40")
        compose.onNodeWithText("বাংলাদেশি bkash নম্বর").performScrollTo().performTextInput("01711000001")
        compose.onNodeWithText("ট্রানজাকশন আইডি / হ্যাশ").performScrollTo().performTextInput("9f1c2a7be0d4c1f5a8e3b6d9c0a1f2e3")
        click("বিক্রি অনুরোধ নিশ্চিত ও জমা দিন")
        waitForText("বিক্রি অনুরোধ জমা হয়েছে")
        compose.onNodeWithText("অবস্থা: PENDING").assertExists()
        compose.onNodeWithText("রেফারেন্স: ${vm.usdtSell.value.requestId}").assertExists()
    }

    @Test
    fun theInformationScreensShowTheSeededContent() {
        val vm = signedIn()
        compose.setContent {
            MyApplicationTheme {
                // Switching on currentScreen lets navigateTo calls, whether from the test or from
                // a tap, change the composed screen. The screen signedIn() leaves matches none of
                // the listed cases, so the test starts on the support links.
                when (vm.currentScreen.collectAsState().value) {
                    AppScreen.ABOUT -> AboutScreen(vm)
                    AppScreen.DOCUMENTS -> DocumentsScreen(vm)
                    AppScreen.LIVE_CHAT -> LiveChatScreen(vm)
                    else -> SupportLinksScreen(vm)
                }
            }
        }
        val links = vm.supportLinks.value
        listOf(links.telegramUrl, links.whatsappUrl, "+8809610000123", "help@samplewallet.example").forEach {
            // performScrollTo fails when no node has the text, so each call also checks that the
            // link is present.
            compose.onNodeWithText(it).performScrollTo()
        }
        compose.onNodeWithText("সময়: প্রতিদিন সকাল ৯টা – রাত ১১টা").assertExists()
        // Tapping the live chat entry navigates the view model, and the assertion reads that state
        // directly.
        click("লাইভ চ্যাট")
        assertEquals(AppScreen.LIVE_CHAT, vm.currentScreen.value)

        vm.navigateTo(AppScreen.ABOUT)
        waitForText("স্যাম্পল ওয়ালেট লিমিটেড")
        compose.onNodeWithText("কখনোই কাউকে আপনার PIN জানাবেন না। আমাদের কর্মীরা কখনো PIN চায় না।").assertExists()
        compose.onNodeWithText("লাইসেন্স: Remittance licence SW-2024-0117 (sample)").performScrollTo()

        vm.navigateTo(AppScreen.DOCUMENTS)
        waitForText("ট্রেড লাইসেন্স")
        listOf("সেবার শর্তাবলী", "গোপনীয়তা নীতি", "Terms of Service").forEach { compose.onNodeWithText(it).performScrollTo() }
        compose.onNodeWithContentDescription("অফিস শাখা").performScrollTo()
    }

    private companion object {
        const val EMPTY_CHAT = "সাপোর্ট টিমকে আপনার প্রশ্ন লিখুন, আমরা দ্রুত উত্তর দেব।"
    }
}
