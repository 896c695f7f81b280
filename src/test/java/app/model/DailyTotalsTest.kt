/*
 * Checks that DailyTotals saves added steps and distance and that reset reloads the saved values.
 * GoogleSignIn is mocked to return an account with id walker, and the AccountPrefs cache is
 * cleared, so totals are read and written for that account from a clean cache.
 */
package app.model

import app.util.AccountPrefs
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import io.mockk.every
import io.mockk.mockk
import io.mockk.mockkStatic
import io.mockk.unmockkAll
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyTotalsTest {
    @After
    fun tearDown() {
        AccountPrefs.clearCache()
        unmockkAll()
    }

    @Test
    fun addedTotalsArePersistedAndUnsavedChangesAreDroppedOnReset() {
        mockkStatic(GoogleSignIn::class)
        val account = mockk<GoogleSignInAccount> { every { getId() } returns "walker" }
        every { GoogleSignIn.getLastSignedInAccount(any()) } returns account
        AccountPrefs.clearCache()
        DailyTotals.reset()

        DailyTotals.addSteps(1200)
        DailyTotals.addSteps(300)
        DailyTotals.addDistance(900)
        // setSteps(0) is not kept: reset reloads the 1200 + 300 = 1500 steps and 900 distance that
        // the add calls stored.
        DailyTotals.setSteps(0)
        DailyTotals.reset()

        assertEquals(1500, DailyTotals.getSteps())
        assertEquals(900, DailyTotals.getDistance())
    }
}
