/*
 * Covers the view model's session life cycle: the health check and first screen at launch,
 * registration, PIN login, banned and pending accounts, and the sign-in prompt for protected
 * screens. It also covers biometric unlock, PIN change, logout and token expiry. Several tests
 * build a second view model on the same app to act as a relaunch, which shows what the device
 * keeps between launches. Input checks are asserted right after the call, while anything the
 * server answers is awaited.
 */
package com.example.ui.viewmodel

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Start, registration, login, the signed-out prompt, biometrics, PIN change, logout, expiry. */
@RunWith(AndroidJUnit4::class)
class SessionViewModelTest : StandInTest() {

    @Test
    fun startOpensOnboardingThenThePinScreenForASavedMobile() {
        val first = startedViewModel()
        // Asserted without waiting, so startedViewModel() is relied on to return after the health
        // check.
        assertTrue(first.serverReady.value)
        assertEquals(AppScreen.ONBOARDING, first.currentScreen.value)

        // Submitting a mobile saves it on the device, so the next launch opens the PIN screen in
        // login mode for that number.
        first.submitMobileForOtp(ACTIVE_PHONE)
        val second = startedViewModel()
        assertEquals(AppScreen.AUTH_PIN, second.currentScreen.value)
        assertEquals(ACTIVE_PHONE, second.authMobile.value)
        assertEquals(AuthMode.LOGIN, second.authMode.value)
    }

    @Test
    fun aFailedHealthCheckSetsTheServerError() {
        // With the server down the app still opens on onboarding and keeps the error for display.
        server.stop()
        val vm = startedViewModel()
        assertFalse(vm.serverReady.value)
        assertNotNull(vm.serverError.value)
        assertEquals(AppScreen.ONBOARDING, vm.currentScreen.value)
    }

    @Test
    fun registrationOfANewAccountReachesHomeWithTheSnapshot() {
        val vm = startedViewModel()
        vm.beginRegistration("01912345678")
        vm.registerAccount("Rahim Uddin", "4321", "4321")
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
        assertTrue(vm.isAuthenticated.value)
        // Registering an active account stores a bearer token in the API client.
        assertTrue(vm.backendApi.hasToken())
        assertEquals("Rahim Uddin", vm.userProfile.value?.fullName)
        assertEquals("01912345678", vm.userProfile.value?.mobileNumber)
        assertTrue(vm.customerConfig.value.currencies.isNotEmpty())
        assertEquals("SAR", vm.selectedHomeCurrency.value)
    }

    @Test
    fun registrationOfAPendingAccountShowsThePendingMessageWithNoToken() {
        val vm = startedViewModel()
        vm.beginRegistration(PENDING_PHONE)
        vm.registerAccount("Nasima Akter", "2468", "2468")
        waitFor("the pending dialog") { vm.pendingApprovalMessage.value != null }
        assertFalse(vm.isAuthenticated.value)
        assertFalse(vm.backendApi.hasToken())
        assertNull(vm.authError.value)
    }

    @Test
    fun registrationChecksMobileNameAndPinsBeforeCallingTheServer() {
        val vm = startedViewModel()
        // This overload takes the mobile first; these checks all fail before any request, which is
        // why no token is set.
        vm.registerAccount("0171", "Rahim", "1234", "1234")
        assertEquals("Please enter a valid mobile number (at least 8 digits)", vm.authError.value)
        vm.registerAccount("01912345678", "R", "1234", "1234")
        assertEquals("অনুগ্রহ করে আপনার পুরো নাম প্রবেশ করুন", vm.authError.value)
        // The match is checked before the length.
        vm.registerAccount("01912345678", "Rahim", "123", "1234")
        assertEquals("PIN মেলে না", vm.authError.value)
        vm.registerAccount("01912345678", "Rahim", "123", "123")
        assertEquals("PIN ৪ ডিজিট হতে হবে", vm.authError.value)
        assertFalse(vm.backendApi.hasToken())
    }

    @Test
    fun loginShowsTheServersErrorForAWrongPinAndSignsInWithTheRightOne() {
        val vm = startedViewModel()
        vm.submitMobileForOtp(ACTIVE_PHONE)
        // The error text comes from the server's answer for the wrong PIN.
        vm.verifyLoginPin("0000")
        waitFor("the login error") { vm.authError.value != null }
        assertEquals("Invalid mobile number or PIN", vm.authError.value)
        assertFalse(vm.isAuthenticated.value)

        vm.verifyLoginPin(ACTIVE_PIN)
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
        assertTrue(vm.isAuthenticated.value)
        assertNull(vm.authError.value)
    }

    @Test
    fun aBannedLoginOpensTheBannedDialog() {
        val vm = startedViewModel()
        vm.submitMobileForOtp(BANNED_PHONE)
        vm.verifyLoginPin(BANNED_PIN)
        waitFor("the banned dialog") { vm.bannedAccountDialogMessage.value != null }
        assertFalse(vm.isAuthenticated.value)
        vm.dismissBannedDialog()
        assertNull(vm.bannedAccountDialogMessage.value)
    }

    @Test
    fun aProtectedScreenWhileSignedOutRaisesTheLoginPrompt() {
        val vm = startedViewModel()
        // SEND_WIZARD needs a session, so the navigation is refused and only the prompt is raised.
        vm.navigateTo(AppScreen.SEND_WIZARD)
        assertTrue(vm.authPromptVisible.value)
        assertEquals(AppScreen.ONBOARDING, vm.currentScreen.value)
        vm.openRegistration()
        assertFalse(vm.authPromptVisible.value)
        assertEquals(AppScreen.AUTH_OTP, vm.currentScreen.value)
        assertEquals(AuthMode.REGISTER, vm.authMode.value)
    }

    @Test
    fun biometricUnlockRestoresTheSessionAtTheNextLaunchAndAnErrorFallsBackToThePin() {
        val vm = signedIn()
        vm.setBiometricEnabled(true)
        // The flag is awaited on the profile, so the server has accepted it before the relaunch
        // below.
        waitFor("the server's biometric flag") { vm.userProfile.value?.isBiometricEnabled == true }

        val relaunched = RemittanceViewModel(app)
        // The relaunch sees the biometric choice before the health check finishes, then waits on
        // SPLASH for the unlock instead of asking for a PIN.
        assertTrue(relaunched.shouldUseBiometricAtLaunch())
        waitFor("the health check") { relaunched.serverReady.value }
        assertEquals(AppScreen.SPLASH, relaunched.currentScreen.value)
        relaunched.onBiometricAuthenticated()
        waitFor("HOME") { relaunched.currentScreen.value == AppScreen.HOME }
        assertTrue(relaunched.isAuthenticated.value)
        assertEquals("Abdul Karim Sarker", relaunched.userProfile.value?.fullName)

        // A second relaunch shows the fallback: giving up on biometrics goes to the PIN screen
        // without a session.
        val again = RemittanceViewModel(app)
        waitFor("the health check") { again.serverReady.value }
        again.fallbackToPinLogin()
        assertEquals(AppScreen.AUTH_PIN, again.currentScreen.value)
        assertFalse(again.isAuthenticated.value)
    }

    @Test
    fun aChangedPinIsTheOneThatSignsInAfterLogout() {
        val vm = signedIn()
        var changed: Boolean? = null
        vm.updatePin("8642") { changed = it }
        waitFor("the PIN change") { changed != null }
        assertTrue(changed!!)

        // Logout is synchronous: the screen, session flag, token and profile are all cleared at
        // once.
        vm.logout()
        assertEquals(AppScreen.ONBOARDING, vm.currentScreen.value)
        assertFalse(vm.isAuthenticated.value)
        assertFalse(vm.backendApi.hasToken())
        assertNull(vm.userProfile.value)

        vm.submitMobileForOtp(ACTIVE_PHONE)
        // The old PIN is now refused by the server; the new one signs in.
        vm.verifyLoginPin(ACTIVE_PIN)
        waitFor("the login error") { vm.authError.value != null }
        vm.verifyLoginPin("8642")
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
    }

    @Test
    fun logoutLeavesNothingOfTheAccountToTheNext() {
        val vm = signedIn()
        // Partly filled forms of the signed-in account; the next account must start with none of
        // them.
        vm.updateReceiveAccountNumber("01711999888")
        vm.updateUsdtAmount("40")
        vm.updateRechargePhone("01712345678")
        vm.logout()

        vm.beginRegistration("01912345678")
        vm.registerAccount("Rahim Uddin", "4321", "4321")
        waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
        assertEquals("", vm.receiveDetails.value.accountNumber)
        // The whole USDT state equals a default one, so no field survives logout.
        assertEquals(UsdtSellState(), vm.usdtSell.value)
        assertEquals("", vm.mobileRecharge.value.phone)
    }

    @Test
    fun a401OnACallExpiresTheSession() {
        val vm = signedIn()
        // A token that matches no account makes the next protected call answer 401; that alone
        // ends the session and clears the token and balances.
        vm.backendApi.setToken("expired-token")
        vm.refreshCustomerData()
        waitFor("the expired session") { !vm.isAuthenticated.value }
        assertEquals(AppScreen.ONBOARDING, vm.currentScreen.value)
        assertFalse(vm.backendApi.hasToken())
        assertTrue(vm.balances.value.isEmpty())
    }
}
