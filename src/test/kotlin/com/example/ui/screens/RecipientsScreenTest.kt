package com.example.ui.screens

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.data.server.BackendApiClient
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RecipientsScreenTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aRecipientIsAddedFavouritedAndDeleted() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { RecipientsScreen(vm) } }

        compose.onNodeWithText("নতুন প্রাপক যোগ করুন").performClick()
        compose.onNodeWithTag("recipient_name").performTextInput("Rafiq")
        compose.onNodeWithTag("recipient_mobile").performTextInput("01911000222")
        compose.onNodeWithTag("recipient_relationship").performTextInput("Cousin")
        // The chosen payout chip is what the saved recipient's payoutMethod is checked against
        // below.
        compose.onNodeWithText("NAGAD").performClick()
        compose.onNodeWithTag("recipient_account").performScrollTo().performTextInput("01911000222")
        compose.onNodeWithText("প্রাপক সংরক্ষণ করুন").performScrollTo().performClick()
        waitFor("the new recipient") { vm.recipients.value.any { it.fullName == "Rafiq" } }
        val rafiq = vm.recipients.value.first { it.fullName == "Rafiq" }
        assertEquals("NAGAD", rafiq.payoutMethod)
        compose.onNodeWithText("Rafiq").assertIsDisplayed()

        // The favourite and delete buttons are tagged with the recipient's id, so the id is read
        // from the view model after the save.
        compose.onNodeWithTag("favorite_${rafiq.id}").performClick()
        waitFor("the favourite") { vm.recipients.value.first { it.id == rafiq.id }.isFavorite }
        compose.onNodeWithTag("favorite_${rafiq.id}").assert(hasContentDescription("প্রিয় থেকে সরান"))

        compose.onNodeWithTag("delete_${rafiq.id}").performClick()
        waitFor("the deletion") { vm.recipients.value.none { it.id == rafiq.id } }
        compose.onNodeWithText("Rafiq").assertDoesNotExist()
        assertEquals(listOf("Salma Begum"), signedIn().recipients.value.map { it.fullName })
    }

    @Test
    fun aFailedSaveShowsItsErrorAndAnExpiredSessionSignsOut() {
        val expired = signedIn()
        BackendApiClient(app).setToken("expired")
        expired.addNewRecipient("Rafiq", "01911000222", "Cousin", "NAGAD", "01911000222")
        waitFor("the session to end") { !expired.isAuthenticated.value }
        assertEquals(AppScreen.ONBOARDING, expired.currentScreen.value)

        val vm = signedIn()
        compose.setContent { MyApplicationTheme { RecipientsScreen(vm) } }
        compose.onNodeWithText("নতুন প্রাপক যোগ করুন").performClick()
        compose.onNodeWithTag("recipient_mobile").performTextInput("01911000222")
        compose.onNodeWithTag("recipient_account").performScrollTo().performTextInput("01911000222")
        server.stop()
        compose.onNodeWithText("প্রাপক সংরক্ষণ করুন").performScrollTo().performClick()
        waitFor("the error") { vm.sendFlowState.value.errorMessage != null }
        // The displayed text is whatever message the view model produced, so this checks that the
        // screen shows it without pinning its wording.
        compose.onNodeWithText(vm.sendFlowState.value.errorMessage!!).assertIsDisplayed()
        assertEquals(listOf("Salma Begum"), vm.recipients.value.map { it.fullName })
    }
}
