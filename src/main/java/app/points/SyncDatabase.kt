/*
 * Appends each finished session to a JSON array string in prefs, and separately overwrites the
 * latest session's JSON. On each add the whole array is read, extended and written back.
 * getRecords parses it again on every call.
 */
package app.points

import app.model.Session
import app.model.WalkRecord
import app.util.AppPrefs
import org.json.JSONArray

/**
 * The record of finished syncs, kept in AppPrefs: a JSON array of [WalkRecord]s (History) and the latest session.
 */
object SyncDatabase {
    private const val KEY_RECORDS = "sync_records"
    private const val KEY_LATEST = "sync_latest_session"

    fun addSession(session: Session) {
        // A missing key reads as "[]", so the first add starts a new array.
        val records = JSONArray(AppPrefs.getStringOr(KEY_RECORDS, "[]"))
        records.put(session.toWalkRecord().toJson())
        AppPrefs.putString(KEY_RECORDS, records.toString())
        AppPrefs.putString(KEY_LATEST, session.toJson())
    }

    /** Every finished sync, oldest first. */
    fun getRecords(): List<WalkRecord> {
        val records = JSONArray(AppPrefs.getStringOr(KEY_RECORDS, "[]"))
        return (0 until records.length()).map { WalkRecord.fromJson(records.getJSONObject(it).toString()) }
    }

    fun getLatestSession(): Session? {
        // Null when no session has finished yet.
        val json = AppPrefs.getStringOr(KEY_LATEST, null) ?: return null
        return Session.fromJson(json)
    }
}
