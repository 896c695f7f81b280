/*
 * Tests that a saved locale index comes back as is and maps to its Locale, and that an index with
 * no locale falls back to an index derived from the system language.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun savedChoiceWinsAndAnUnknownOneFallsBackToTheSystemLanguage() {
        LocaleUtils.saveLocaleIndex(context, 5)
        assertEquals(5, LocaleUtils.getLocaleIndex(context))
        // Saved index 5 maps to Locale.TAIWAN.
        assertEquals(Locale.TAIWAN, LocaleUtils.getLocale(context))

        // The system-derived index compares the system language with hidden codes, which the
        // stand-in decoder leaves encoded, so every system language maps to index 0 (English).
        LocaleUtils.saveLocaleIndex(context, 9)
        // 9 is not returned as saved; getLocaleIndex derives the index from the system language
        // instead.
        assertEquals(0, LocaleUtils.getLocaleIndex(context))
        assertEquals(Locale.ENGLISH, LocaleUtils.localeForIndex(LocaleUtils.getLocaleIndex(context)))
    }
}
