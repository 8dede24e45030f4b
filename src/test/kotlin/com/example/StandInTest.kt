package com.example

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.data.server.BackendApiClient
import com.example.stubs.BackendStandIn
import com.example.ui.viewmodel.AppScreen
import com.example.ui.viewmodel.RemittanceViewModel
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in (stubs/) on a free loopback port for each test and points the app's
 * backend setting at it, so the real view model and BackendApiClient talk to it.
 */
abstract class StandInTest {
    protected lateinit var server: BackendStandIn
    protected val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startStandIn() {
        server = BackendStandIn.start()
        app.getSharedPreferences(BackendApiClient.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(BackendApiClient.KEY_BASE_URL, server.baseUrl).commit()
    }

    @After
    fun stopStandIn() = server.stop()

    /** The view model's work hops between the main looper and IO threads: run both until [condition]. */
    protected fun waitFor(what: String = "the condition", condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** A view model whose start-up health check has answered. */
    protected fun startedViewModel(): RemittanceViewModel = RemittanceViewModel(app).also { vm ->
        waitFor("the health check") { vm.serverReady.value || vm.serverError.value != null }
    }

    /** A view model signed in through the PIN login, on HOME with the server snapshot loaded. */
    protected fun signedIn(phone: String = ACTIVE_PHONE, pin: String = ACTIVE_PIN): RemittanceViewModel =
        startedViewModel().also { vm ->
            vm.submitMobileForOtp(phone)
            vm.verifyLoginPin(pin)
            waitFor("HOME") { vm.currentScreen.value == AppScreen.HOME }
        }

    companion object {
        // Seeded in stubs/backend-seed.json.
        const val ACTIVE_PHONE = "01711000001"
        const val ACTIVE_PIN = "1357"
        const val PENDING_PHONE = "01711000002"
        const val PENDING_PIN = "2468"
        const val BANNED_PHONE = "01711000003"
        const val BANNED_PIN = "3690"
    }
}
