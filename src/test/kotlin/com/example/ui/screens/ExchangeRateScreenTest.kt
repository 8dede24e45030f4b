package com.example.ui.screens

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.ui.theme.MyApplicationTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ExchangeRateScreenTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsTheSeededRates() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { ExchangeRateScreen(vm) } }

        compose.onNodeWithText("সৌদি রিয়াল").assertIsDisplayed()
        // Rates are matched as exact text with the taka sign and two decimals, so any change to
        // rate formatting fails these lookups.
        compose.onNodeWithText("৳32.40").assertIsDisplayed()
        compose.onNodeWithText("AED · UAE Dirham").assertIsDisplayed()
        compose.onNodeWithText("৳33.10").assertIsDisplayed()
    }
}
