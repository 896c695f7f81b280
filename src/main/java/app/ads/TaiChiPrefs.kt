/*
 * Persists the unsent revenue total in a private preferences file, lazily creating and caching
 * both the SharedPreferences and a single Editor on first use. Once these caches exist, the
 * Context passed to later calls is not used for lookup.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences

object TaiChiPrefs {
    private var prefs: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    private fun getEditor(context: Context): SharedPreferences.Editor {
        if (editor == null) {
            editor = getPrefs(context).edit()
        }
        return editor!!
    }

    private fun getPrefs(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_tai_chi", Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    fun getTroas(ctx: Context): Float {
         // Returns 0 when no total has been stored yet.
         return getPrefs(ctx).getFloat("taichiTroasCache", 0f)
    }
    fun setTroas(ctx: Context,troas:Float)  {
        // apply updates the in-memory value at once and writes to disk in the background.
        getEditor(ctx).putFloat("taichiTroasCache", troas).apply()
    }

}
