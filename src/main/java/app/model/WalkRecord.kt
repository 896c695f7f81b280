/*
 * Holds one walk result that round-trips through JSON and compares by value. toJson writes each of
 * the six fields under a decoded key, and fromJson reads them back under the same keys, so a
 * record read back has equal fields. equals and hashCode both cover every field, so records can be
 * matched and used as keys in hash collections.
 */
package app.model

import app.strings.StringDecoder
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class WalkRecord(
    val index: Int,
    val name: String, private val level: Int,
    val distance: Int, timestamp: Long, private val kind: Int
) : Serializable {
    /**
     * timestamp has a private setter and is never reassigned here. Because all hashed fields stay
     * fixed after construction, a stored record's hash cannot drift.
     */
    var timestamp: Long = timestamp
        private set

    /**
     * Returns null instead of throwing when a put fails, so callers must handle null. It returns
     * the JSONObject itself, not a string.
     */
    fun toJson(): JSONObject? {
        return try {
            val `object` = JSONObject()
            `object`.put(StringDecoder.decode("B2EGZxd0", "testflag"), index)
            `object`.put(StringDecoder.decode("AHQRcHM=", "testflag"), level)
            `object`.put(StringDecoder.decode("AHQRcAFTGWULZA==", "testflag"), distance)
            `object`.put(StringDecoder.decode("B2EGZxd0NnQXcGU=", "testflag"), name)
            `object`.put(StringDecoder.decode("EG8ZcB5lHWUxdA5tZQ==", "testflag"), timestamp)
            `object`.put(StringDecoder.decode("EG8HdCJvAG50", "testflag"), kind)
            `object`
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Compares all six fields, including the private level and kind. Two records that differ only
     * in kind are therefore unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalkRecord) return false

        if (index != other.index) return false
        if (name != other.name) return false
        if (level != other.level) return false
        if (distance != other.distance) return false
        if (timestamp != other.timestamp) return false
        return kind == other.kind
    }

    /**
     * Folds the fields with multiplier 31 in the same order equals checks them, so equal records
     * get equal hashes. Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + name.hashCode()
        result = 31 * result + level
        result = 31 * result + distance
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + kind
        return result
    }

    /**
     * Joins decoded label fragments with each field value in turn and ends with a closing
     * parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("IHkaYzppGnQBch4oEmEdZwJ0PQ==", "testflag") + index + StringDecoder.decode(
            "XyAAYQBnDHQ6eRdlPQ==",
            "testflag"
        ) + name + StringDecoder.decode("XyAHdBdwGj0=", "testflag") + level + StringDecoder.decode(
            "XyAHdBdwGlMeZQJkPQ==",
            "testflag"
        ) + distance + StringDecoder.decode(
            "XyAXbx9wBWUaZTNpC2U9",
            "testflag"
        ) + timestamp + StringDecoder.decode("XyAXbwF0OW8HbhM9", "testflag") + kind + ")"
    }

    companion object WalkRecordFactory {
        /**
         * Throws JSONException on malformed input. A missing key gives 0, or an empty string for
         * name.
         */
        fun fromJson(jsonString: String): WalkRecord {
            val `object` = JSONObject(jsonString)
            val index = `object`.optInt(StringDecoder.decode("B2EGZxd0", "testflag"))
            val name = `object`.optString(StringDecoder.decode("B2EGZxd0NnQXcGU=", "testflag"))
            val level =
                `object`.optInt(StringDecoder.decode("AHQRcHM=", "testflag"))
            val distance =
                `object`.optInt(StringDecoder.decode("AHQRcAFTGWULZA==", "testflag"))
            val timestamp = `object`.optLong(
                StringDecoder.decode("EG8ZcB5lHWUxdA5tZQ==", "testflag")
            )
            val kind =
                `object`.optInt(StringDecoder.decode("EG8HdCJvAG50", "testflag"))
            // The arguments are positional, with level before distance, matching the order of the
            // constructor parameters.
            return WalkRecord(index, name, level, distance, timestamp, kind)
        }
    }
}
