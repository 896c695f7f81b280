/*
 * Builds an Android Handler whose posted work runs on the thread of the given Looper.
 */
package app.handlers

import android.os.Handler
import android.os.Looper

object HandlerFactory {
    @JvmStatic
    fun create(looper: Looper): Handler = Handler(looper)
}
