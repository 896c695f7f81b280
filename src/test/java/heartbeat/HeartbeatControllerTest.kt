/*
 * Registers one heartbeat through a HeartbeatController backed by a real HeartbeatStore, then
 * decodes the header it produces. The test checks the header's contents and checks that reading it
 * empties the store. The header is read back as URL-safe Base64 without padding or wrapping,
 * gunzipped, and parsed as JSON. That JSON holds a heartbeats array whose entries carry an agent
 * and a dates array.
 */
package heartbeat

import android.util.Base64
import com.google.firebase.heartbeatinfo.HeartBeatConsumer
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.UserAgentPublisher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class HeartbeatControllerTest {
    @Test
    fun aRegisteredHeartbeatIsStoredAndSentOnceInTheHeader() {
        val context = RuntimeEnvironment.getApplication()
        val store = HeartbeatStore(context, "test")
        // The Executor runs each task on the calling thread, which lets the header's result be
        // read right after the calls without waiting.
        val controller = HeartbeatController(
            Provider { store }, setOf(object : HeartBeatConsumer {}), Executor { it.run() },
            Provider { UserAgentPublisher { "agent/1" } }, context
        )

        controller.registerHeartBeat()
        val header = controller.heartBeatsHeader.result

        val json = GZIPInputStream(Base64.decode(header, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING).inputStream())
            .readBytes().toString(Charsets.UTF_8)
        val beats = JSONObject(json).getJSONArray("heartbeats")
        assertEquals(1, beats.length())
        assertEquals("agent/1", beats.getJSONObject(0).getString("agent"))
        assertEquals(1, beats.getJSONObject(0).getJSONArray("dates").length())
        // the header clears the store
        assertEquals(0, store.heartbeats.size)
    }
}
