/*
 * Hosts the app's single Compose tree: MainActivity applies the theme and passes its view model to
 * RemittanceApp, which turns the view model's state flows into one displayed screen with its bars
 * and dialogs. At launch a one-shot biometric gate shows the splash until the view model reports
 * the unlock. After that, screens that need a login are replaced by onboarding while the user is
 * signed out. The chosen screen decides the Scaffold bars, title, back arrow and system back
 * handling. Every navigation goes back into the view model through navigateTo or the two wizard
 * step setters.
 */
package com.example

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.example.i18n.AppStrings
import com.example.ui.screens.AboutScreen
import com.example.ui.screens.AirTicketScreen
import com.example.ui.screens.AllServicesScreen
import com.example.ui.screens.AuthOtpScreen
import com.example.ui.screens.AuthPinScreen
import com.example.ui.screens.BalanceActivityScreen
import com.example.ui.screens.DocumentsScreen
import com.example.ui.screens.DonationScreen
import com.example.ui.screens.ExchangeRateScreen
import com.example.ui.screens.FundingDetailScreen
import com.example.ui.screens.HistoryScreen
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.LiveChatScreen
import com.example.ui.screens.LoadingScreen
import com.example.ui.screens.LoanBenefitsScreen
import com.example.ui.screens.LoanScreen
import com.example.ui.screens.MobileRechargeScreen
import com.example.ui.screens.OnboardingScreen
import com.example.ui.screens.OtherServicesScreen
import com.example.ui.screens.ProfileScreen
import com.example.ui.screens.ReceiptScreen
import com.example.ui.screens.ReceiveMoneyScreen
import com.example.ui.screens.RecipientsScreen
import com.example.ui.screens.RemitBottomNav
import com.example.ui.screens.RemitTopBar
import com.example.ui.screens.SellUsdtScreen
import com.example.ui.screens.SupportLinksScreen
import com.example.ui.screens.SupportScreen
import com.example.ui.screens.TransferDetailScreen
import com.example.ui.screens.UnifiedAddMoneyScreen
import com.example.ui.screens.UnifiedSendMoneyScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel

/**
 * The launcher activity. A FragmentActivity, because BiometricPrompt needs one to host its
 * fragment; it shows RemittanceApp with the activity's view model.
 */
class MainActivity : FragmentActivity() {
    /**
     * Obtained through the activity's ViewModelProvider, so the same instance survives
     * configuration changes; it is the object that most screens below read from and write to.
     */
    private val viewModel: RemittanceViewModel by viewModels()

    /**
     * Compose content is set once here; everything after this is driven by recomposition on the
     * view model's flows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MyApplicationTheme {
                RemittanceApp(viewModel)
            }
        }
    }
}

@Composable
fun RemittanceApp(viewModel: RemittanceViewModel) {
    // Used both to build the BiometricManager and, cast to FragmentActivity, to host the prompt;
    // MainActivity satisfies that cast.
    val context = LocalContext.current
    val currentScreen by viewModel.currentScreen.collectAsState()
    val currentLang by viewModel.currentLanguage.collectAsState()
    val biometricUnlocked by viewModel.biometricUnlocked.collectAsState()
    // A plain call, not a collected flow, so it is read again on each recomposition; its result
    // keys the biometric effect below and the SPLASH gate in displayedScreen.
    val biometricRequired = viewModel.shouldUseBiometricAtLaunch()

    // Launch BiometricPrompt automatically
    var biometricPromptAttempted by remember { mutableStateOf(false) }
    
    // Runs on first composition and again whenever biometricRequired changes. The remembered
    // attempt flag stops a second prompt within the same composition, and remember does not
    // survive activity recreation. When biometrics are not required, or on any re-run after a
    // prompt was already tried, the session is allowed without biometrics.
    LaunchedEffect(biometricRequired) {
        if (biometricRequired && !biometricPromptAttempted) {
            biometricPromptAttempted = true
            val biometricManager = BiometricManager.from(context)
            val authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG
            // BIOMETRIC_STRONG accepts only class 3 biometrics. Any status other than
            // BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, sends the user to PIN
            // login without showing a prompt.
            if (biometricManager.canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_SUCCESS) {
                val activity = context as? FragmentActivity
                if (activity != null) {
                    // Success restores the session through getMe and opens HOME; an error, the
                    // negative button included, lands on PIN login.
                    val biometricPrompt = BiometricPrompt(activity, BiometricAuthCallback(viewModel))
                    // The builder needs the negative button text here because device credentials
                    // are not allowed as an authenticator; build() throws without it.
                    val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle("Sample Wallet আনলক করুন")
                        .setSubtitle("চালিয়ে যেতে আপনার ফিঙ্গারপ্রিন্ট ব্যবহার করুন")
                        .setNegativeButtonText("বাতিল")
                        .build()
                    // authenticate returns at once, and the result arrives later on the callback,
                    // so this effect does not wait for the outcome.
                    biometricPrompt.authenticate(promptInfo)
                }
            } else {
                viewModel.fallbackToPinLogin()
            }
        } else {
            viewModel.allowSessionWithoutBiometric()
        }
    }

    // These four flows feed the login redirect and the three dialogs below; a change in any of
    // them recomposes the whole app.
    val isAuthenticated by viewModel.isAuthenticated.collectAsState()
    val authPromptVisible by viewModel.authPromptVisible.collectAsState()
    val bannedAccountDialogMessage by viewModel.bannedAccountDialogMessage.collectAsState()
    val pendingApprovalMessage by viewModel.pendingApprovalMessage.collectAsState()
    // Screens that need a signed-in customer. The set is built once per composition and is used
    // both to redirect the display and in the effect below. A new protected screen must be listed
    // here, or it will be shown to signed-out users.
    val protectedCustomerScreens = remember {
        setOf(
            AppScreen.HOME,
            AppScreen.SEND_WIZARD,
            AppScreen.SELL_USDT,
            AppScreen.ADD_MONEY,
            AppScreen.FUNDING_DETAIL,
            AppScreen.BALANCE_ACTIVITY,
            AppScreen.RECIPIENTS,
            AppScreen.HISTORY,
            AppScreen.TRANSFER_DETAIL,
            AppScreen.RECEIPT,
            AppScreen.SUPPORT,
            AppScreen.PROFILE,
            AppScreen.RECEIVE_MONEY,
            AppScreen.MOBILE_RECHARGE,
            AppScreen.OTHER_SERVICES,
            AppScreen.ALL_SERVICES,
            AppScreen.EXCHANGE_RATES,
            AppScreen.LOAN,
            AppScreen.LOAN_BENEFITS,
            AppScreen.SUPPORT_LINKS,
            AppScreen.LIVE_CHAT,
            AppScreen.ABOUT,
            AppScreen.DOCUMENTS,
            AppScreen.AIR_TICKET,
            AppScreen.DONATION
        )
    }

    // The order of the branches matters, because the biometric gate wins over login. An
    // authenticated user with biometricRequired true and biometricUnlocked false sees SPLASH even
    // when on HOME. A signed-out user whose currentScreen is HISTORY sees ONBOARDING, while
    // currentScreen itself stays HISTORY. Every later decision uses displayedScreen, not
    // currentScreen.
    val displayedScreen = when {
        biometricRequired && !biometricUnlocked -> AppScreen.SPLASH
        !isAuthenticated && currentScreen in protectedCustomerScreens -> AppScreen.ONBOARDING
        else -> currentScreen
    }

    // Keyed on both values, so it fires once per change. When a protected screen is requested
    // while signed out, the same screen is passed back to navigateTo, and the view model's own
    // rules decide what follows. The displayed ONBOARDING does not depend on this call.
    LaunchedEffect(isAuthenticated, currentScreen) {
        if (!isAuthenticated && currentScreen in protectedCustomerScreens) {
            viewModel.navigateTo(currentScreen)
        }
    }
    // The wizards' current steps, which both back paths below read so they can step back one page
    // instead of leaving the flow.
    val sendState by viewModel.sendFlowState.collectAsState()
    val addMoneyState by viewModel.addMoneyFlowState.collectAsState()

    // Custom Back Handler
    BackHandler(enabled = displayedScreen != AppScreen.HOME && displayedScreen != AppScreen.ONBOARDING) {
        // Enabled on every displayed screen except HOME and ONBOARDING, so back on those two falls
        // to the activity's default handling. It switches on displayedScreen, so while SPLASH or
        // the onboarding redirect is showing, back is judged by that screen and not by the
        // requested one.
        when (displayedScreen) {
            // Each wizard step returns to the previous one, and AMOUNT leaves the wizard for HOME.
            // Example: at RECIPIENT, back sets the step to QUOTE and the screen stays SEND_WIZARD.
            AppScreen.SEND_WIZARD -> {
                when (sendState.step) {
                    com.example.ui.viewmodel.SendWizardStep.AMOUNT -> viewModel.navigateTo(AppScreen.HOME)
                    com.example.ui.viewmodel.SendWizardStep.QUOTE -> viewModel.advanceSendStep(com.example.ui.viewmodel.SendWizardStep.AMOUNT)
                    com.example.ui.viewmodel.SendWizardStep.RECIPIENT -> viewModel.advanceSendStep(com.example.ui.viewmodel.SendWizardStep.QUOTE)
                    com.example.ui.viewmodel.SendWizardStep.REVIEW_PAY -> viewModel.advanceSendStep(com.example.ui.viewmodel.SendWizardStep.RECIPIENT)
                }
            }
            // STATUS_CONFIRMATION exits straight to HOME instead of going back to
            // PAYMENT_INSTRUCTIONS, so back never returns to the instructions once the
            // confirmation is showing.
            AppScreen.ADD_MONEY -> {
                when (addMoneyState.step) {
                    com.example.ui.viewmodel.AddMoneyStep.AMOUNT_CURRENCY -> viewModel.navigateTo(AppScreen.HOME)
                    com.example.ui.viewmodel.AddMoneyStep.FUNDING_METHOD -> viewModel.advanceAddMoneyStep(com.example.ui.viewmodel.AddMoneyStep.AMOUNT_CURRENCY)
                    com.example.ui.viewmodel.AddMoneyStep.PAYMENT_INSTRUCTIONS -> viewModel.advanceAddMoneyStep(com.example.ui.viewmodel.AddMoneyStep.FUNDING_METHOD)
                    com.example.ui.viewmodel.AddMoneyStep.STATUS_CONFIRMATION -> viewModel.navigateTo(AppScreen.HOME)
                }
            }
            // Service pages go back to ALL_SERVICES, which in turn goes back to HOME.
            AppScreen.RECEIVE_MONEY,
            AppScreen.MOBILE_RECHARGE,
            AppScreen.OTHER_SERVICES,
            AppScreen.LOAN,
            AppScreen.LOAN_BENEFITS,
            AppScreen.SUPPORT_LINKS,
            AppScreen.LIVE_CHAT,
            AppScreen.ABOUT,
            AppScreen.DOCUMENTS -> viewModel.navigateTo(AppScreen.ALL_SERVICES)
            AppScreen.AIR_TICKET,
            AppScreen.DONATION,
            AppScreen.EXCHANGE_RATES -> viewModel.navigateTo(AppScreen.HOME)
            AppScreen.ALL_SERVICES -> viewModel.navigateTo(AppScreen.HOME)
            AppScreen.SELL_USDT,
            AppScreen.FUNDING_DETAIL,
            AppScreen.BALANCE_ACTIVITY,
            AppScreen.TRANSFER_DETAIL,
            AppScreen.RECEIPT,
            AppScreen.SUPPORT -> viewModel.navigateTo(AppScreen.HOME)
            // The login pages unwind in reverse order: PIN goes to OTP, and OTP goes to
            // onboarding.
            AppScreen.AUTH_PIN -> viewModel.navigateTo(AppScreen.AUTH_OTP)
            AppScreen.AUTH_OTP -> viewModel.navigateTo(AppScreen.ONBOARDING)
            else -> {
                // Default to HOME
                viewModel.navigateTo(AppScreen.HOME)
            }
        }
    }

    // Screens that draw their own header or none. For these the Scaffold top bar is left out and
    // no top padding is applied. SPLASH is listed here, so the biometric gate never shows the app
    // bar.
    val isFullScreenOrCustomTopBar = displayedScreen in listOf(
        AppScreen.ONBOARDING,
        AppScreen.AUTH_OTP,
        AppScreen.AUTH_PIN,
        AppScreen.SPLASH,
        AppScreen.ADD_MONEY,
        AppScreen.SEND_WIZARD,
        AppScreen.FUNDING_DETAIL,
        AppScreen.BALANCE_ACTIVITY,
        AppScreen.RECEIVE_MONEY,
        AppScreen.MOBILE_RECHARGE,
        AppScreen.OTHER_SERVICES,
        AppScreen.ALL_SERVICES,
        AppScreen.EXCHANGE_RATES,
        AppScreen.LOAN,
        AppScreen.LOAN_BENEFITS,
        AppScreen.SUPPORT_LINKS,
        AppScreen.LIVE_CHAT,
        AppScreen.ABOUT,
        AppScreen.DOCUMENTS,
        AppScreen.AIR_TICKET,
        AppScreen.DONATION
    )
    // The bottom bar needs both a signed-in user and one of these screens. The wizards and service
    // pages appear in both lists, so they keep the bottom bar while drawing their own header.
    val showBottomNav = isAuthenticated && displayedScreen in listOf(
        AppScreen.HOME,
        AppScreen.SEND_WIZARD,
        AppScreen.ADD_MONEY,
        AppScreen.RECIPIENTS,
        AppScreen.HISTORY,
        AppScreen.PROFILE,
        AppScreen.OTHER_SERVICES,
        AppScreen.MOBILE_RECHARGE,
        AppScreen.RECEIVE_MONEY,
        AppScreen.ALL_SERVICES,
        AppScreen.EXCHANGE_RATES,
        AppScreen.LOAN,
        AppScreen.LOAN_BENEFITS,
        AppScreen.SUPPORT_LINKS,
        AppScreen.LIVE_CHAT,
        AppScreen.ABOUT,
        AppScreen.DOCUMENTS,
        AppScreen.AIR_TICKET,
        AppScreen.DONATION
    )

    // Read only when the top bar is drawn. HOME, RECIPIENTS, HISTORY, PROFILE and the fallback
    // come from AppStrings in currentLang. Every other title is a fixed literal that does not
    // follow the selected language.
    val screenTitle = when (displayedScreen) {
        AppScreen.HOME -> AppStrings.get("app_title", currentLang)
        AppScreen.SEND_WIZARD -> "বাংলাদেশে টাকা পাঠান"
        AppScreen.RECIPIENTS -> AppStrings.get("recipients", currentLang)
        AppScreen.HISTORY -> AppStrings.get("history", currentLang)
        AppScreen.PROFILE -> AppStrings.get("profile", currentLang)
        AppScreen.ADD_MONEY -> "টাকা যোগ করুন"
        AppScreen.RECEIVE_MONEY -> "রিসিভ মানি"
        AppScreen.MOBILE_RECHARGE -> "মোবাইল রিচার্জ"
        AppScreen.OTHER_SERVICES -> "অন্যান্য সেবা"
        AppScreen.ALL_SERVICES -> "সব সার্ভিস"
        AppScreen.LOAN -> "লোন"
        AppScreen.LOAN_BENEFITS -> "ঋণ সুবিধা"
        AppScreen.SUPPORT_LINKS -> "সাপোর্ট"
        AppScreen.LIVE_CHAT -> "লাইভ চ্যাট"
        AppScreen.ABOUT -> "আমাদের সম্পর্কে"
        AppScreen.DOCUMENTS -> "কোম্পানি তথ্য ও লাইসেন্স"
        AppScreen.AIR_TICKET -> "Air Ticket Booking"
        AppScreen.DONATION -> "ডোনেশন"
        AppScreen.EXCHANGE_RATES -> "এক্সচেঞ্জ রেট"
        AppScreen.SELL_USDT -> "USDT বিক্রি করুন"
        AppScreen.FUNDING_DETAIL -> "ফান্ডিং বিবরণ"
        AppScreen.BALANCE_ACTIVITY -> "ব্যালেন্স কার্যকলাপ"
        AppScreen.TRANSFER_DETAIL -> "স্থানান্তর অবস্থা"
        AppScreen.RECEIPT -> "অফিসিয়াল রসিদ"
        AppScreen.SUPPORT -> "২৪/৭ সাপোর্ট হেল্পলাইন"
        else -> AppStrings.get("app_title", currentLang)
    }

    // The back arrow appears only on screens that have neither the bottom bar nor a custom header,
    // for example SELL_USDT, TRANSFER_DETAIL, RECEIPT, SUPPORT and SERVER_ERROR. HISTORY gets the
    // bottom bar instead.
    val showBackButton = !showBottomNav && !isFullScreenOrCustomTopBar

    // Mandatory action / info alert dialogs
    if (authPromptVisible) {
        // Shown while authPromptVisible is true. Tapping outside calls dismissAuthPrompt, and the
        // two buttons hand off to login or registration; whether the flag clears after either
        // choice is up to the view model.
        AlertDialog(
            onDismissRequest = { viewModel.dismissAuthPrompt() },
            title = { Text("লগইন প্রয়োজন", fontWeight = FontWeight.Bold) },
            text = { Text("এই সার্ভিসটি ব্যবহার করতে অবশ্যই আপনার একাউন্টে লগইন করতে হবে। নতুন ব্যবহারকারী হলে প্রথমে রেজিস্ট্রেশন সম্পন্ন করুন।") },
            confirmButton = {
                TextButton(onClick = { viewModel.openLogin() }) {
                    Text("লগইন করুন", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.ExtraBold)
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.openRegistration() }) {
                    Text("রেজিস্ট্রেশন করুন", color = MaterialTheme.colorScheme.secondary, fontWeight = FontWeight.Bold)
                }
            }
        )
    }

    if (bannedAccountDialogMessage != null) {
        // The message is read through a delegated property, which Kotlin cannot smart-cast, so the
        // elvis gives Text a non-null string even though the if already checked for null. Both an
        // outside tap and the button call dismissBannedDialog.
        AlertDialog(
            onDismissRequest = { viewModel.dismissBannedDialog() },
            title = { Text("অ্যাকাউন্ট স্থগিত", fontWeight = FontWeight.ExtraBold, color = MaterialTheme.colorScheme.error) },
            text = { Text(bannedAccountDialogMessage ?: "আপনার অ্যাকাউন্ট নিষিদ্ধ করা হয়েছে। সহায়তার জন্য অনুগ্রহ করে গ্রাহক সাপোর্টে যোগাযোগ করুন।") },
            confirmButton = {
                Button(
                    onClick = { viewModel.dismissBannedDialog() },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Text("ঠিক আছে", fontWeight = FontWeight.Bold)
                }
            }
        )
    }

    // Pending Approval dialog
    if (pendingApprovalMessage != null) {
        // Follows the same pattern as the banned dialog. The three dialogs are independent, so if
        // more than one flag is set they can be on screen together.
        AlertDialog(
            onDismissRequest = { viewModel.dismissPendingApprovalDialog() },
            title = { Text("অ্যাকাউন্ট অপেক্ষমাণ", fontWeight = FontWeight.ExtraBold, color = MaterialTheme.colorScheme.primary) },
            text = { Text(pendingApprovalMessage ?: "আপনার অ্যাকাউন্ট সফলভাবে তৈরি হয়েছে। অ্যাডমিন অনুমোদনের জন্য অপেক্ষা করুন।", lineHeight = 20.sp) },
            confirmButton = {
                Button(
                    onClick = { viewModel.dismissPendingApprovalDialog() },
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                ) {
                    Text("ঠিক আছে", fontWeight = FontWeight.Bold)
                }
            }
        )
    }

    // The bars follow from the flags above: the top bar only when the screen has no custom header,
    // and the bottom bar only when showBottomNav is true.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            if (!isFullScreenOrCustomTopBar) {
                // The wizard branches mirror the system back handler. Any other screen goes to
                // HOME, which matches what the system handler does for the screens that show the
                // arrow.
                RemitTopBar(
                    viewModel = viewModel,
                    title = screenTitle,
                    canNavigateBack = showBackButton,
                    onNavigateBack = {
                        when (displayedScreen) {
                            AppScreen.SEND_WIZARD -> {
                                when (sendState.step) {
                                    com.example.ui.viewmodel.SendWizardStep.AMOUNT -> viewModel.navigateTo(AppScreen.HOME)
                                    com.example.ui.viewmodel.SendWizardStep.QUOTE -> viewModel.advanceSendStep(com.example.ui.viewmodel.SendWizardStep.AMOUNT)
                                    com.example.ui.viewmodel.SendWizardStep.RECIPIENT -> viewModel.advanceSendStep(com.example.ui.viewmodel.SendWizardStep.QUOTE)
                                    com.example.ui.viewmodel.SendWizardStep.REVIEW_PAY -> viewModel.advanceSendStep(com.example.ui.viewmodel.SendWizardStep.RECIPIENT)
                                }
                            }
                            AppScreen.ADD_MONEY -> {
                                when (addMoneyState.step) {
                                    com.example.ui.viewmodel.AddMoneyStep.AMOUNT_CURRENCY -> viewModel.navigateTo(AppScreen.HOME)
                                    com.example.ui.viewmodel.AddMoneyStep.FUNDING_METHOD -> viewModel.advanceAddMoneyStep(com.example.ui.viewmodel.AddMoneyStep.AMOUNT_CURRENCY)
                                    com.example.ui.viewmodel.AddMoneyStep.PAYMENT_INSTRUCTIONS -> viewModel.advanceAddMoneyStep(com.example.ui.viewmodel.AddMoneyStep.FUNDING_METHOD)
                                    com.example.ui.viewmodel.AddMoneyStep.STATUS_CONFIRMATION -> viewModel.navigateTo(AppScreen.HOME)
                                }
                            }
                            else -> viewModel.navigateTo(AppScreen.HOME)
                        }
                    }
                )
            }
        },
        bottomBar = {
            if (showBottomNav) {
                // Receives displayedScreen, so the highlighted tab matches what is shown; a tab
                // tap goes straight to navigateTo.
                RemitBottomNav(currentScreen = displayedScreen, onNavigate = { viewModel.navigateTo(it) }, currentLang = currentLang)
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = if (isFullScreenOrCustomTopBar) 0.dp else innerPadding.calculateTopPadding(),
                    bottom = if (showBottomNav) innerPadding.calculateBottomPadding() else 0.dp
                )
        ) {
            // The Box padding above uses the Scaffold insets only for bars that are actually
            // drawn, so full-screen pages start at the top edge. Keyed on displayedScreen, so a
            // redirect to ONBOARDING or SPLASH animates like any other change. New content fades
            // in over 200 ms while scaling up from 98%, and the old content fades out in 140 ms.
            AnimatedContent(
                targetState = displayedScreen,
                transitionSpec = {
                    (fadeIn(animationSpec = tween(200)) + scaleIn(initialScale = 0.98f, animationSpec = tween(200)))
                        .togetherWith(fadeOut(animationSpec = tween(140)))
                },
                label = "screen_transition"
            ) { screen ->
                when (screen) {
                    // The lambda branches on the animated screen value, not on displayedScreen, so
                    // the outgoing screen keeps rendering itself during the fade. Each screen gets
                    // the shared view model.
                    AppScreen.HOME -> HomeScreen(viewModel)
                    AppScreen.SEND_WIZARD -> UnifiedSendMoneyScreen(viewModel)
                    AppScreen.ADD_MONEY -> UnifiedAddMoneyScreen(viewModel)
                    AppScreen.RECEIVE_MONEY -> ReceiveMoneyScreen(viewModel)
                    AppScreen.MOBILE_RECHARGE -> MobileRechargeScreen(viewModel)
                    AppScreen.OTHER_SERVICES -> OtherServicesScreen(viewModel)
                    AppScreen.ALL_SERVICES -> AllServicesScreen(viewModel)
                    AppScreen.LOAN -> LoanScreen(viewModel)
                    AppScreen.LOAN_BENEFITS -> LoanBenefitsScreen(viewModel)
                    AppScreen.LIVE_CHAT -> LiveChatScreen(viewModel)
                    AppScreen.SUPPORT_LINKS -> SupportLinksScreen(viewModel)
                    AppScreen.ABOUT -> AboutScreen(viewModel)
                    AppScreen.DOCUMENTS -> DocumentsScreen(viewModel)
                    AppScreen.AIR_TICKET -> AirTicketScreen(viewModel)
                    AppScreen.DONATION -> DonationScreen(viewModel)
                    AppScreen.RECIPIENTS -> RecipientsScreen(viewModel)
                    AppScreen.HISTORY -> HistoryScreen(viewModel)
                    AppScreen.PROFILE -> ProfileScreen(viewModel)
                    AppScreen.SUPPORT -> SupportScreen(viewModel)
                    AppScreen.TRANSFER_DETAIL -> TransferDetailScreen(viewModel)
                    AppScreen.RECEIPT -> ReceiptScreen(viewModel)
                    AppScreen.SELL_USDT -> SellUsdtScreen(viewModel)
                    AppScreen.EXCHANGE_RATES -> ExchangeRateScreen(viewModel)
                    AppScreen.FUNDING_DETAIL -> FundingDetailScreen(viewModel)
                    AppScreen.BALANCE_ACTIVITY -> BalanceActivityScreen(viewModel)
                    AppScreen.ONBOARDING -> OnboardingScreen(viewModel)
                    AppScreen.AUTH_PIN -> AuthPinScreen(viewModel)
                    AppScreen.AUTH_OTP -> AuthOtpScreen(viewModel)
                    // The splash and the server error state both show the same loading composable.
                    AppScreen.SPLASH -> LoadingScreen()
                    AppScreen.SERVER_ERROR -> LoadingScreen()
                }
            }
        }
    }
}
