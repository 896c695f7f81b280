/*
 * Checks that AccountPrefs keeps a separate store for each Google account that GoogleSignIn
 * returns, and none when no account is signed in.
 */
package app.util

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
class AccountPrefsTest {
    private fun signIn(id: String?) {
        // A null id makes getLastSignedInAccount return null; the cache is cleared on every switch
        // so AccountPrefs reads the account again instead of reusing the previous one.
        val account = id?.let { accountId -> mockk<GoogleSignInAccount> { every { getId() } returns accountId } }
        every { GoogleSignIn.getLastSignedInAccount(any()) } returns account
        AccountPrefs.clearCache()
    }

    @After
    fun tearDown() {
        AccountPrefs.clearCache()
        unmockkAll()
    }

    @Test
    fun eachAccountHasItsOwnValuesAndNoAccountHasNone() {
        mockkStatic(GoogleSignIn::class)
        signIn("first")
        AccountPrefs.putInt("goal", 8000)
        assertEquals(8000, AccountPrefs.getIntOr("goal", -1))

        signIn("second")
        assertEquals(-1, AccountPrefs.getIntOr("goal", -1))

        signIn(null)
        AccountPrefs.putInt("goal", 1)
        // With no account the put is dropped and the read gives 0, not the -1 default passed in.
        assertEquals(0, AccountPrefs.getIntOr("goal", -1))

        signIn("first")
        // Switching back finds 8000 again, so neither the second account's read nor the no-account
        // write touched the first account's value.
        assertEquals(8000, AccountPrefs.getIntOr("goal", -1))
    }
}
