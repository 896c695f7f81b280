/*
 * Gives activities static save and restore entry points. Both bodies are empty, so the Bundle and
 * the target are left unchanged.
 */
package app.state

import android.os.Bundle

/**
 * Saves and restores an object's kept fields with its instance state. No class in the app marks a
 * field to keep, so there is nothing to write or read.
 */
object InstanceStateHelper {
    @JvmStatic
    fun save(target: Any, outState: Bundle) {}

    @JvmStatic
    fun restore(target: Any, savedInstanceState: Bundle) {}
}
