package app.bridge

import android.util.Log

/** Turns a throwable from a channel handler into the error reply sent back on the channel. */
object ErrorLogger {
    /** The reply for [error]: its class name, its text, and its cause and stack trace. */
    @JvmStatic
    fun describeError(error: Throwable): List<Any?> =
        listOf(error.javaClass.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
}
