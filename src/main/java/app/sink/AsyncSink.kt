/*
 * Accepts values either without waiting (offer) or by suspending (sendSuspend).
 */
package app.sink

interface AsyncSink {
    fun offer(value: Any)
    suspend fun sendSuspend(value: Any)
}
