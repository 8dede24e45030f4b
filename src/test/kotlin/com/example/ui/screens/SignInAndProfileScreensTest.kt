package com.example.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.domain.model.AppLanguage
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Sign-in screens, the bottom bar and the profile, each with the real view model and the stand-in. */
@RunWith(AndroidJUnit4::class)
class SignInAndProfileScreensTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    private fun showAuth(vm: RemittanceViewModel) = compose.setContent {
        MyApplicationTheme {
            val screen by vm.currentScreen.collectAsState()
            // Any screen other than AUTH_PIN, including the one a freshly started view model
            // shows, renders the OTP screen with the mobile field.
            if (screen == AppScreen.AUTH_PIN) AuthPinScreen(vm) else AuthOtpScreen(vm)
        }
    }

    @Test
    fun registrationThroughTheMobileAndPinScreensSignsIn() {
        // startedViewModel() is used here instead of signedIn(), so the test begins without a
        // session.
        val vm = startedViewModel()
        showAuth(vm)
        compose.onNodeWithText("নতুন ব্যবহারকারী? রেজিস্ট্রেশন করুন").performClick()
        compose.onNodeWithTag("auth_mobile").performTextInput("01912345678")
        compose.onNodeWithText("চালিয়ে যান").performClick()

        // The next step echoes the entered number, which shows the mobile screen passed it on.
        compose.onNodeWithText("মোবাইল নম্বর: 01912345678").assertIsDisplayed()
        compose.onNodeWithTag("auth_full_name").performTextInput("Rahim Uddin")
        compose.onNodeWithTag("auth_pin").performTextInput("4321")
        compose.onNodeWithTag("auth_confirm_pin").performTextInput("4321")
        compose.onNodeWithText("রেজিস্ট্রেশন করুন").performClick()

        waitFor { vm.currentScreen.value == AppScreen.HOME }
        assertTrue(vm.isAuthenticated.value)
        assertEquals("Rahim Uddin", vm.userProfile.value?.fullName)
        assertEquals("01912345678", vm.userProfile.value?.mobileNumber)
    }

    @Test
    fun aWrongPinShowsTheServersErrorAndTheRightOneSignsIn() {
        val vm = startedViewModel()
        showAuth(vm)
        compose.onNodeWithTag("auth_mobile").performTextInput(ACTIVE_PHONE)
        compose.onNodeWithText("চালিয়ে যান").performClick()

        compose.onNodeWithTag("auth_pin").performTextInput("0000")
        compose.onNodeWithText("লগইন করুন").performClick()
        waitFor { vm.authError.value != null }
        compose.onNodeWithText("Invalid mobile number or PIN").assertIsDisplayed()
        assertFalse(vm.isAuthenticated.value)

        // performTextInput appends, so the wrong PIN is cleared before the right one is typed.
        compose.onNodeWithTag("auth_pin").performTextClearance()
        compose.onNodeWithTag("auth_pin").performTextInput(ACTIVE_PIN)
        compose.onNodeWithText("লগইন করুন").performClick()
        waitFor { vm.currentScreen.value == AppScreen.HOME }
        assertTrue(vm.isAuthenticated.value)
        // A successful login also clears the earlier error from the screen.
        compose.onNodeWithText("Invalid mobile number or PIN").assertDoesNotExist()
    }

    @Test
    fun theBottomBarFollowsTheLanguageChosenInTheProfile() {
        val vm = signedIn()
        compose.setContent {
            MyApplicationTheme {
                val screen by vm.currentScreen.collectAsState()
                val lang by vm.currentLanguage.collectAsState()
                Column {
                    // Giving the profile weight 1 leaves room in the column for the bottom bar, so
                    // both can be asserted as displayed.
                    ProfileScreen(vm, Modifier.weight(1f))
                    RemitBottomNav(currentScreen = screen, onNavigate = vm::navigateTo, currentLang = lang)
                }
            }
        }
        compose.onNodeWithText("হোম").assertIsDisplayed()
        compose.onNodeWithText("প্রোফাইল").assertIsDisplayed()

        // Choosing English in the profile changes currentLanguage, which the bar receives as
        // currentLang, so its labels switch from Bengali to English.
        compose.onNodeWithText("English").performScrollTo().performClick()
        compose.onNodeWithText("Home").assertIsDisplayed()
        compose.onNodeWithText("Profile").assertIsDisplayed()
        compose.onNodeWithText("হোম").assertDoesNotExist()
        assertEquals(AppLanguage.ENGLISH, vm.currentLanguage.value)
    }

    @Test
    fun logoutFromTheProfileSignsOut() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { ProfileScreen(vm) } }
        compose.onNodeWithText("Abdul Karim Sarker").assertIsDisplayed()

        compose.onNodeWithText("লগ আউট").performScrollTo().performClick()
        // No wait is used: the screen, the authentication flag and the stored token are all
        // already reset when the click returns.
        assertEquals(AppScreen.ONBOARDING, vm.currentScreen.value)
        compose.onNodeWithText("Abdul Karim Sarker").assertDoesNotExist()
        assertFalse(vm.isAuthenticated.value)
        // The token is also gone from the view model's backend client.
        assertFalse(vm.backendApi.hasToken())
    }
}
