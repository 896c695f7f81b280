/*
 * Checks that the application object Robolectric creates is the one getInstance and
 * requireAppContext return, that AppPrefs can write and read through it, and that the resource ids
 * other classes hold match the generated R values.
 */
package garvilio.adventuresync.pokewalker

import org.robolectric.RuntimeEnvironment
import app.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationKeepsItsContextForPrefsAndFixedIds() {
        val application = RuntimeEnvironment.getApplication() as GarviLioApplication
        assertSame(application, GarviLioApplication.getInstance())
        assertSame(application, GarviLioApplication.requireAppContext())

        AppPrefs.putLong("last", 42L)
        assertEquals(42L, AppPrefs.getLongOr("last", 0L))

        // the numeric ids the code names keep their values
        assertEquals(0x7f12005e, R.string.app_name)
        // Only the type and entry after the package colon are compared, so the package name plays
        // no part.
        assertEquals("drawable/ic_launcher", application.resources.getResourceName(resources.ResourceIds.iconResId).substringAfter(':'))
        assertEquals(application.getString(R.string.app_name), application.getString(app.res.ResourceIds.appNameResId))
        assertEquals(R.layout.activity_main, resources2.LayoutIds.layoutResId)
    }
}
