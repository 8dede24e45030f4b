package com.example.ui.screens

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.StandInTest
import com.example.ui.theme.MyApplicationTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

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

        // The chip has to update vm.selectedHomeCurrency and not only local UI state, because the
        // test reads the choice back from the view model.
        compose.onNodeWithText("BDT").performClick()
        compose.onNodeWithText("BDT 5,000.00").assertIsDisplayed()
        assertEquals("BDT", vm.selectedHomeCurrency.value)
    }

    @Test
    fun listsTheActiveHelpVideosInOrderAndOpensOne() {
        val vm = signedIn()
        compose.setContent { MyApplicationTheme { HomeScreen(vm) } }
        // Scrolls the first scrollable container until the second video's title is composed, so
        // both titles have bounds to compare below.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("কীভাবে দেশে টাকা পাঠাবেন"))

        val first = compose.onNodeWithText("কীভাবে টাকা যোগ করবেন").assertIsDisplayed().getBoundsInRoot().top
        // Order is judged by vertical position: the first video's top must lie above the second's.
        assertTrue(first < compose.onNodeWithText("কীভাবে দেশে টাকা পাঠাবেন").getBoundsInRoot().top)
        compose.onNodeWithText("2:15").assertIsDisplayed()
        compose.onNodeWithText("পুরনো অ্যাপের পরিচিতি").assertDoesNotExist()

        compose.onNodeWithText("কীভাবে টাকা যোগ করবেন").performClick()
        // The click is expected to start an activity whose data is the video URL; Robolectric's
        // shadow records that start rather than launching anything.
        assertEquals("https://videos.samplewallet.example/add-money.mp4", shadowOf(app).nextStartedActivity?.dataString)
    }
}
