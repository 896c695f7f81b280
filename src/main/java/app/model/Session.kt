/*
 * Represents one session and serialises it to and from a JSON string under decoded keys. Its flag
 * properties compare unitKind, period, kind and label against fixed decoded strings. getTrackKey
 * reads a config from PointsManager and adds a suffix that depends on mode. toWalkRecord reduces
 * the session to a WalkRecord for storage elsewhere.
 */
package app.model

import android.content.Context
import app.points.PointsManager
import app.strings.StringDecoder
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class Session(
    val index: Int,
    val label: String, val steps: Int,
    val level: Int,
    val startTime: Long, endTime: Long, private val kind: String, val unitKind: String, val period: String, val zone: String,
    val count: Int, private val mode: Int, var isActive: Boolean = false
) : Serializable {
    /**
     * endTime comes in as a constructor parameter and backs a property with a private setter, so
     * other code can read it but not change it. Nothing in this class reassigns it.
     */
    var endTime: Long = endTime
        private set

    /**
     * The WalkRecord constructor is filled by position, so steps goes into its level slot and
     * level into its distance slot. startTime, kind, unitKind, period, zone, count and isActive
     * are dropped.
     */
    fun toWalkRecord(): WalkRecord {
        return WalkRecord(index, label, steps, level, endTime, mode)
    }

    /**
     * The config is loaded again on every call. width is checked before height, and height before
     * padding, so if two config values are equal the earlier one decides the suffix.
     */
    fun getTrackKey(): String {
        val ctx: Context = GarviLioApplication.getAppContext()
        val config = PointsManager.instance.loadConfig(ctx)
        // Suffix tells which of the config's three values this session's mode matches.
        val suffix = if (mode == config.width) StringDecoder.decode("SA==", "testflag") else if (mode == config.height) StringDecoder.decode(
            "TQ==",
            "testflag"
        ) else if (mode == config.padding) StringDecoder.decode("TA==", "testflag") else ""
        // When mode matches none of the three values, the suffix is empty and the key ends with a
        // bare underscore.
        return config.name + '_' + suffix
    }

    /**
     * Uses endTime when isMetric is true and startTime otherwise, then adds the offset unchanged.
     * For example, startTime 1000 with offset 60 gives 1060 for a non-metric session.
     */
    fun offsetTime(tzOffsetMin: Long): Long {
        return (if (this.isMetric) endTime else startTime) + tzOffsetMin
    }

    val isMetric: Boolean
        get() = unitKind == StringDecoder.decode("I2EHdFJ0BiAAb3c=", "testflag")
    val isDaily: Boolean
        get() = period == StringDecoder.decode("NWkMZWQ=", "testflag")
    val isPrimary: Boolean
        get() = kind == StringDecoder.decode("MG8adBtuHG8bcw==", "testflag")

    val isStepMode: Boolean
        get() = label == StringDecoder.decode("AHQRcHM=", "testflag")

    /**
     * Fills the object one field at a time. If a put throws JSONException, the trace is printed
     * and the partly filled object is still returned as a string, so the fields after the failure
     * are missing.
     */
    fun toJson(): String {
        val session = JSONObject()
        try {
            session.put(StringDecoder.decode("B2EGZxd0", "testflag"), index)
            session.put(
                StringDecoder.decode("B2EGZxd0PXkeZQ==", "testflag"), label
            )
            session.put(StringDecoder.decode("AHQRcHM=", "testflag"), steps)
            session.put(
                StringDecoder.decode("AHQRcAFTGWULZA==", "testflag"), level
            )
            session.put(
                StringDecoder.decode("AHQVcgZUAG1l", "testflag"), startTime
            )
            session.put(
                StringDecoder.decode("Fm4QVBttZQ==", "testflag"), endTime
            )
            session.put(StringDecoder.decode("Hm8QZQ==", "testflag"), kind)
            session.put(StringDecoder.decode("H28TZxtuDk0BZGU=", "testflag"), unitKind)
            session.put(StringDecoder.decode("EWUcYQRpBnIjbwNl", "testflag"), period)
            session.put(StringDecoder.decode("F2kHdBNuCmU7bg50", "testflag"), zone)
            session.put(StringDecoder.decode("B2EHayZpBGU=", "testflag"), count)
            session.put(
                StringDecoder.decode("EG8HdCJvAG50", "testflag"), mode
            )
            session.put(
                StringDecoder.decode("EG8HdCJvAG50", "testflag"), mode
            )
            session.put(
                StringDecoder.decode("G2EHQxNjAWU=", "testflag"), isActive
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return session.toString()
    }

    companion object SessionFactory {
        /**
         * Unlike toJson, this throws JSONException when sessionString is not a valid JSON object.
         * Any missing key falls back to the org.json opt defaults: zero, false or an empty string.
         */
        fun fromJson(sessionString: String): Session {
            val session = JSONObject(sessionString)
            val index = session.optInt(StringDecoder.decode("B2EGZxd0", "testflag"))
            val label = session.optString(
                StringDecoder.decode("B2EGZxd0PXkeZQ==", "testflag")
            )
            val steps = session.optInt(StringDecoder.decode("AHQRcHM=", "testflag"))
            val level = session.optInt(
                StringDecoder.decode("AHQRcAFTGWULZA==", "testflag")
            )
            val date = session.optLong(
                StringDecoder.decode("AHQVcgZUAG1l", "testflag")
            )
            val endDate = session.optLong(
                StringDecoder.decode("Fm4QVBttZQ==", "testflag")
            )
            val type = session.optString(StringDecoder.decode("Hm8QZQ==", "testflag"))
            val unit = session.optString(StringDecoder.decode("H28TZxtuDk0BZGU=", "testflag"))
            val period = session.optString(StringDecoder.decode("EWUcYQRpBnIjbwNl", "testflag"))
            val zone = session.optString(StringDecoder.decode("F2kHdBNuCmU7bg50", "testflag"))
            val count = session.optInt(StringDecoder.decode("B2EHayZpBGU=", "testflag"))
            val mode = session.optInt(
                StringDecoder.decode("EG8HdCJvAG50", "testflag")
            )
            val active = session.optBoolean(StringDecoder.decode("G2EHQxNjAWU=", "testflag"))
            // The argument order follows the constructor: start time before end time, then kind,
            // unit, period, zone, count, mode and the active flag.
            return Session(
                index,
                label,
                steps,
                level,
                date,
                endDate,
                type,
                unit,
                period,
                zone,
                count,
                mode,
                active
            )
        }

        /**
         * Returns only the unit label, not the number. The km unit gives unit_km. Otherwise a
         * value in (0, 1] gives unit_miles, and 0 or anything above 1 gives miles. For example,
         * 0.5 gives unit_miles and 0.0 gives miles.
         */
        fun formatDistance(context: Context, value: Float, unit: String): String {
            return context.resources.getString(
                if (unit == StringDecoder.decode("GG0=", "testflag")) R.string.unit_km else if (value <= 1.0f && value != 0.0f) R.string.unit_miles else R.string.miles
            )
        }
    }
}
