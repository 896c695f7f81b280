/*
 * Reads and writes the sync target, the profile texts and the steps per minute in app prefs, with
 * defaults for absent keys. getSettings builds a Milestone from four keys. updateSettings writes
 * only the half that matches the kind, so the other kind's stored value survives a switch.
 */
package app.points

import app.model.Milestone
import app.model.TextBlock
import app.strings.StringDecoder
import app.util.AppPrefs

/**
 * The sync target and profile, kept in AppPrefs: the target (kind distance or steps, distance in metres, step goal,
 * distance unit), the profile of More settings and the steps per minute.
 * The distance unit is stored under the key SettingActivity reads back (DISTANCE_UNIT).
 */
object SyncSettings {
    /**
     * These strings come from StringDecoder. A caller's kind takes the steps branch only when it
     * equals KIND_STEPS.
     */
    private val KIND_DISTANCE = StringDecoder.decode("F2kHdBNuCmU=", "testflag")
    private val KIND_STEPS = StringDecoder.decode("AHQRcHM=", "testflag")
    private val DISTANCE_UNIT = StringDecoder.decode("F2kHdBNuCmUxdQlpdA==", "testflag")
    private val DEFAULT_UNIT = StringDecoder.decode("GG0=", "testflag")
    private const val KEY_KIND = "sync_target_kind"
    private const val KEY_AMOUNT = "sync_target_amount"
    private const val KEY_STEP_GOAL = "sync_target_steps"
    private const val KEY_TITLE = "sync_profile_title"
    private const val KEY_SUBTITLE = "sync_profile_subtitle"
    private const val KEY_CAPTION = "sync_profile_caption"
    private const val KEY_GOAL_STEPS = "sync_steps_per_minute"

    /** The current target (Kotlin callers reading it as a property). */
    val settings: Milestone
        /**
         * The Java getter is renamed because a property getter named getSettings would clash with
         * the function below.
         */
        @JvmName("currentSettings") get() = getSettings()

    /**
     * Defaults are the distance kind, an amount of 5000, a step goal of 10000 and the default
     * unit.
     */
    fun getSettings(): Milestone = Milestone(
        AppPrefs.getStringOr(KEY_KIND, KIND_DISTANCE),
        AppPrefs.getIntOr(KEY_AMOUNT, 5000),
        AppPrefs.getIntOr(KEY_STEP_GOAL, 10000),
        AppPrefs.getStringOr(DISTANCE_UNIT, DEFAULT_UNIT)
    )

    /** A distance target stores its amount and unit, a steps target its step goal; either becomes the current kind. */
    fun updateSettings(kind: String, value: Int, unit: String) {
        AppPrefs.putString(KEY_KIND, kind)
        // Any kind other than KIND_STEPS counts as distance. For example, the steps kind with
        // value 8000 stores only the goal and leaves amount and unit as they were.
        if (kind == KIND_STEPS) {
            AppPrefs.putInt(KEY_STEP_GOAL, value)
        } else {
            AppPrefs.putInt(KEY_AMOUNT, value)
            AppPrefs.putString(DISTANCE_UNIT, unit)
        }
    }

    /**
     * Each of the three fields falls back to its own default text when unset.
     */
    fun getProfile(): TextBlock = TextBlock(
        AppPrefs.getStringOr(KEY_TITLE, StringDecoder.decode("PG4RIAZpBGU=", "testflag")),
        AppPrefs.getStringOr(KEY_SUBTITLE, StringDecoder.decode("PW8DIAZvSWYbdBJyZQ==", "testflag")),
        AppPrefs.getStringOr(KEY_CAPTION, StringDecoder.decode("O3UZYW4=", "testflag"))
    )

    fun saveProfile(title: String, subtitle: String, caption: String) {
        AppPrefs.putString(KEY_TITLE, title)
        AppPrefs.putString(KEY_SUBTITLE, subtitle)
        AppPrefs.putString(KEY_CAPTION, caption)
    }

    /** Steps per minute of a sync. */
    fun getGoalSteps(): Int = AppPrefs.getIntOr(KEY_GOAL_STEPS, 90)

    /**
     * getGoalSteps gives 90 until this is first called.
     */
    fun setGoalSteps(steps: Int) {
        AppPrefs.putInt(KEY_GOAL_STEPS, steps)
    }

    /** Stores the distance unit. */
    fun setDistanceUnit(unit: String) {
        // This is the same key that updateSettings writes for a distance target, so it also
        // changes that target's unit.
        AppPrefs.putString(DISTANCE_UNIT, unit)
    }
}
