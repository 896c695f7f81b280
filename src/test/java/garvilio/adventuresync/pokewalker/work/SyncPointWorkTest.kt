/*
 * Runs SyncPointWork under Robolectric with PointsManager mocked, and expects success plus a
 * syncFromServer call whose fifth argument is true, the forced sync that the test name describes.
 */
package garvilio.adventuresync.pokewalker.work

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.points.PointsManager
import io.mockk.every
import io.mockk.mockkObject
import io.mockk.unmockkObject
import io.mockk.verify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncPointWorkTest {

    @After
    fun tearDown() {
        // Undone after every test so that the stubbed PointsManager object does not carry into
        // later tests in the same JVM.
        unmockkObject(PointsManager)
    }

    @Test
    fun runsAForcedSync() {
        mockkObject(PointsManager)
        every { PointsManager.syncFromServer(any(), any(), any(), any(), any()) } returns Unit

        val worker = TestListenableWorkerBuilder<SyncPointWork>(RuntimeEnvironment.getApplication()).build()

        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        verify { PointsManager.syncFromServer(any(), any(), any(), any(), true) }
    }
}
