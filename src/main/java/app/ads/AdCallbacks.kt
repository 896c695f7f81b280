/*
 * Holds optional hooks that AdManager calls to forward log messages, errors and event bundles;
 * each stays null until assigned.
 */
package app.ads

import android.content.Context
import android.os.Bundle

class AdCallbacks {
    var logCallback: ((Context, String) -> Unit)? = null

    var errorCallback: ((Context?, Throwable) -> Unit)? = null

    var eventCallback: ((Context?, Bundle) -> Unit)? = null
}
