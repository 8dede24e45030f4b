package com.example

import android.hardware.biometrics.BiometricManager
import androidx.biometric.PromptAnswer
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.AuthMode
import com.example.ui.viewmodel.RemittanceViewModel
import com.example.ui.viewmodel.SendWizardStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** The start: MainActivity with RemittanceApp, its dialogs, back handling and biometric unlock. */
@RunWith(AndroidJUnit4::class)
class MainActivityTest : StandInTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var vm: RemittanceViewModel

    /**
     * AndroidViewModelFactory keeps the first Application it was given in a static, while each
     * Robolectric test has an Application of its own: forget it, so the activity's view model is
     * built on this test's Application (and its backend setting).
     */
    @Before
    fun forgetTheLastApplication() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Launches the app and waits for the screen that follows the health check. */
    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { vm = ViewModelProvider(it)[RemittanceViewModel::class.java] }
        waitFor("the health check") { vm.serverReady.value || vm.serverError.value != null }
        assertEquals(null, vm.serverError.value)
        compose.waitForIdle()
    }

    private fun signInHere() {
        vm.submitMobileForOtp(ACTIVE_PHONE)
        vm.verifyLoginPin(ACTIVE_PIN)
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
    }

    private fun pressBack() = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun dialogButton(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    @Test
    fun firstLaunchShowsOnboardingAndRegistrationLandsOnHomeWithTheBottomBar() {
        launch()
        assertEquals(AppScreen.ONBOARDING, vm.currentScreen.value)
        compose.onNodeWithText("শুরু করুন").performScrollTo().performClick()
        compose.onNodeWithTag("auth_mobile").performTextInput("01912345678")
        compose.onNodeWithText("চালিয়ে যান").performClick()
        compose.onNodeWithTag("auth_full_name").performTextInput("Rahim Uddin")
        compose.onNodeWithTag("auth_pin").performTextInput("4321")
        compose.onNodeWithTag("auth_confirm_pin").performTextInput("4321")
        compose.onNodeWithText("রেজিস্ট্রেশন করুন").performClick()
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
        compose.waitForIdle()
        compose.onNodeWithText("প্রোফাইল").assertIsDisplayed()
        compose.onNodeWithText("ইতিহাস").performClick()
        assertEquals(AppScreen.HISTORY, vm.currentScreen.value)
    }

    @Test
    fun aProtectedScreenWhileSignedOutRaisesTheLoginPrompt() {
        launch()
        scenario.onActivity { vm.navigateTo(AppScreen.HOME) }
        compose.onNodeWithText("লগইন প্রয়োজন").assertIsDisplayed()
        dialogButton("লগইন করুন").performClick()
        compose.waitForIdle()
        assertEquals(AppScreen.AUTH_OTP, vm.currentScreen.value)
        assertEquals(AuthMode.LOGIN, vm.authMode.value)

        scenario.onActivity { vm.navigateTo(AppScreen.LOAN) }
        dialogButton("রেজিস্ট্রেশন করুন").performClick()
        compose.waitForIdle()
        assertEquals(AppScreen.AUTH_OTP, vm.currentScreen.value)
        assertEquals(AuthMode.REGISTER, vm.authMode.value)
    }

    @Test
    fun pendingRegistrationAndBannedLoginShowTheirDialogs() {
        launch()
        vm.beginRegistration(PENDING_PHONE)
        vm.registerAccount("Nasima Akter", PENDING_PIN, PENDING_PIN)
        waitFor("the pending dialog") { vm.pendingApprovalMessage.value != null }
        compose.onNodeWithText("অ্যাকাউন্ট অপেক্ষমাণ").assertIsDisplayed()
        dialogButton("ঠিক আছে").performClick()
        compose.waitForIdle()
        assertEquals(null, vm.pendingApprovalMessage.value)

        vm.submitMobileForOtp(BANNED_PHONE)
        vm.verifyLoginPin(BANNED_PIN)
        waitFor("the banned dialog") { vm.bannedAccountDialogMessage.value != null }
        compose.onNodeWithText("অ্যাকাউন্ট স্থগিত").assertIsDisplayed()
    }

    @Test
    fun backReturnsServiceScreensToAllServicesAndTheWizardToItsFirstStep() {
        launch()
        signInHere()
        scenario.onActivity { vm.navigateTo(AppScreen.ALL_SERVICES); vm.navigateTo(AppScreen.LOAN) }
        compose.waitForIdle()
        pressBack()
        assertEquals(AppScreen.ALL_SERVICES, vm.currentScreen.value)

        scenario.onActivity { vm.startSendMoneyFlow(); vm.updateSendAmount("100") }
        waitFor("a quote") { vm.sendFlowState.value.activeQuote != null }
        vm.advanceSendStep(SendWizardStep.QUOTE)
        compose.waitForIdle()
        pressBack()
        assertEquals(AppScreen.SEND_WIZARD, vm.currentScreen.value)
        assertEquals(SendWizardStep.AMOUNT, vm.sendFlowState.value.step)
    }

    @Test
    fun biometricUnlockAtLaunchRestoresTheSessionAndAnErrorFallsBackToThePin() {
        signedIn().also { it.setBiometricEnabled(true) }.let { first ->
            waitFor("the biometric flag") { first.userProfile.value?.isBiometricEnabled == true }
        }
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }

        launch()
        assertEquals(AppScreen.SPLASH, vm.currentScreen.value)
        scenario.onActivity { PromptAnswer.succeed(it) }
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
        assertTrue(vm.isAuthenticated.value)
        compose.waitForIdle()
        compose.onNodeWithText("প্রোফাইল").assertIsDisplayed()
        scenario.close()

        launch()
        scenario.onActivity { PromptAnswer.fail(it) }
        compose.waitForIdle()
        assertEquals(AppScreen.AUTH_PIN, vm.currentScreen.value)
        assertEquals(ACTIVE_PHONE, vm.authMobile.value)
    }
}
