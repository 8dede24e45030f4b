package com.example

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the backend stand-in on a free
 * loopback port, points the app's backend setting at it (StandInTest), launches MainActivity under
 * Robolectric, its host here, waits for the first screen after the health check and prints the
 * texts that it shows. Where Robolectric's native graphics run it also saves
 * target/start-screen.png. Not named *Test, so the normal test run leaves it out.
 */
@RunWith(AndroidJUnit4::class)
class StartApp : StandInTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        println("Backend stand-in at ${server.baseUrl}")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(20_000) { screenTexts().isNotEmpty() }
            compose.waitForIdle()
            println("First screen:")
            screenTexts().forEach { println("  $it") }
            if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    PixelCopy.request(activity.window, bitmap, { result ->
                        if (result == PixelCopy.SUCCESS) {
                            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                            println("Screenshot: target/start-screen.png")
                        }
                    }, Handler(Looper.getMainLooper()))
                }
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    private fun screenTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::collect)
        }
        collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        return texts
    }
}
