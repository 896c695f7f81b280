/*
 * Checks that AnalyticsBridge accepts a listener before the Firebase AnalyticsConnector exists and
 * still routes connector messages to it once the deferred connector arrives. The test keeps the
 * Deferred handler and the registered connector listener in local variables so it can choose when
 * each fires: the listener is registered first, then the connector is delivered, then an event is
 * triggered.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsBridgeTest {
    @Test
    fun listenerAddedBeforeTheConnectorGetsItsEvents() {
        var listener: AnalyticsConnector.AnalyticsConnectorListener? = null
        val connector = object : AnalyticsConnector {
            override fun logEvent(origin: String, name: String, params: Bundle?) {}
            override fun registerAnalyticsConnectorListener(
                origin: String, l: AnalyticsConnector.AnalyticsConnectorListener
            ): AnalyticsConnector.AnalyticsConnectorHandle {
                listener = l
                return AnalyticsConnector.AnalyticsConnectorHandle {}
            }
        }
        // Kept instead of called at once, so the bridge's listener is registered while no
        // connector exists yet.
        var pending: Deferred.DeferredHandler<AnalyticsConnector>? = null
        val bridge = AnalyticsBridge(object : Deferred<AnalyticsConnector> {
            override fun whenAvailable(handler: Deferred.DeferredHandler<AnalyticsConnector>) { pending = handler }
        })
        val received = ArrayList<String>()
        bridge.listenerRegistrar.registerListener { name, _ -> received.add(name) }

        pending!!.handle(Provider { connector })
        // The bridge takes the event name from the bundle's name key; the id 1 plays no part in
        // the assertion.
        listener!!.onMessageTriggered(1, Bundle().apply { putString("name", "screen_view") })

        assertEquals(listOf("screen_view"), received)
    }
}
