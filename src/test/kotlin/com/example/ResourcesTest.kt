package com.example

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.content.Context
import com.example.domain.model.AppLanguage
import com.example.i18n.AppStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyIdInRJavaNamesItsResource() {
        var checked = 0
        for (typeClass in R::class.java.declaredClasses) {
            val type = typeClass.simpleName
            for (field in typeClass.declaredFields) {
                val name = if (type == "style") field.name.replace('_', '.') else field.name
                assertEquals("$type/$name", field.getInt(null), context.resources.getIdentifier(name, type, context.packageName))
                assertEquals("com.example:$type/$name", context.resources.getResourceName(field.getInt(null)))
                checked++
            }
        }
        assertTrue(checked >= 35)
    }

    @Test
    fun appStringsPickTheLanguageAndFallBackToTheKey() {
        val titles = AppLanguage.values().map { AppStrings.get("history", it) }
        assertEquals(listOf("History"), titles.take(1))
        assertEquals(3, titles.toSet().size)
        assertEquals("no_such_key", AppStrings.get("no_such_key", AppLanguage.BANGLA))
    }
}
