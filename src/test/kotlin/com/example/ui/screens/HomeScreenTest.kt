package com.example.ui.screens

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.ui.theme.MyApplicationTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeScreenTest : StandInTest() {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsTheSeededBalancesAndSwitchesCurrency() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { HomeScreen(vm) } }

        compose.onNodeWithText("Abdul Karim Sarker").assertIsDisplayed()
        compose.onNodeWithText("SAR 1,000.00").assertIsDisplayed()

        compose.onNodeWithText("BDT").performClick()
        compose.onNodeWithText("BDT 5,000.00").assertIsDisplayed()
        assertEquals("BDT", vm.selectedHomeCurrency.value)
    }
}
