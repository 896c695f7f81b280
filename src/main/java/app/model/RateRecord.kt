/*
 * Keeps one rating record in app prefs as a JSON string with count and timestamp fields. save
 * writes it through toJson, load reads it back through fromJson, and clear deletes the key.
 */
package app.model

import app.util.AppPrefs
import org.json.JSONObject

/** The rating record: the last rating given ([count]) and when ([timestamp]), kept in prefs and as JSON in cloud storage. */
class RateRecord(var count: Int, var timestamp: Long) {

    fun toJson(): JSONObject {
        return JSONObject().put(KEY_COUNT, count).put(KEY_TIMESTAMP, timestamp)
    }

    fun save() {
        AppPrefs.putString(KEY_RECORD, toJson().toString())
    }

    companion object {
        private const val KEY_RECORD = "rate_record"
        private const val KEY_COUNT = "count"
        private const val KEY_TIMESTAMP = "timestamp"

        /** Null for a missing, empty or unreadable record. */
        fun fromJson(json: String?): RateRecord? {
            // load passes an empty string when nothing was saved, so this covers the no-record
            // case before any parsing.
            if (json.isNullOrEmpty()) return null
            // A malformed string, or a missing count or timestamp field, makes the JSONObject
            // constructor or getInt/getLong throw, and the caller gets null.
            return try {
                val obj = JSONObject(json)
                RateRecord(obj.getInt(KEY_COUNT), obj.getLong(KEY_TIMESTAMP))
            } catch (e: Exception) {
                null
            }
        }

        fun load(): RateRecord? {
            return fromJson(AppPrefs.getStringOr(KEY_RECORD, ""))
        }

        fun clear() {
            AppPrefs.getPrefs().edit().remove(KEY_RECORD).apply()
        }
    }
}
