/*
 * Formats durations, dates and clock times for display and compares timestamps by their formatted
 * text. Patterns come from StringDecoder, and formatDate takes its locale from LocaleUtils.
 */
package app.util

import android.content.Context
import app.strings.StringDecoder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import garvilio.adventuresync.pokewalker.GarviLioApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeFormatter {
    @JvmField
    val durationFormat = StringDecoder.decode("O0hObW0=", "testflag")
    @JvmField
    val shortDateFormat = StringDecoder.decode("GzoZbQ==", "testflag")
    @JvmField
    val longDateFormat = StringDecoder.decode("GzoZbRNh", "testflag")

    @JvmStatic
    fun formatDuration(secondCount: Int): String {
        val hour: Int = secondCount / 3600
        val minute = secondCount % 3600 / 60
        val second = secondCount % 3600 % 60
        val hourOfString = if (hour >= 10) {
            hour
        } else {
            "0$hour"
        }
        val minuteOfString = if (minute >= 10) {
            minute
        } else {
            "0$minute"
        }
        val secondOfString = if (second >= 10) {
            second
        } else {
            "0$second"
        }
        return (if (hour > 0) "$hourOfString:" else "") + "$minuteOfString:$secondOfString"
    }

    @JvmStatic
    fun formatDate(timeMillis: Long, format: String = StringDecoder.decode("Pk05IBYsEHkXeUdoXG0CYWE=", "testflag")): String {
        return try {
            val simpleDateFormat = SimpleDateFormat(format, LocaleUtils.getLocale(GarviLioApplication.getAppContext()))
            simpleDateFormat.format(Date(timeMillis))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance()
                .log(StringDecoder.decode("J2kZZSd0AGwdLgFvFG0OdEdlSWNXcCtpG25fIA==", "testflag") + timeMillis + StringDecoder.decode("XyA=", "testflag") + e.message)
            StringDecoder.decode("HXUYbA==", "testflag")
        }
    }

    @JvmStatic
    fun formatTime(context: Context, timeInt: Int, longYear: Boolean): String {
        val calendar = Calendar.getInstance()
        val hour = timeInt / 100
        val minute = timeInt % 100
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        val locate = if (longYear) Locale.JAPAN else Locale(LocaleUtils.getLocaleCode(context))
        return SimpleDateFormat(StringDecoder.decode("G2hObR8gYQ==", "testflag"), locate).format(calendar.time)
    }

    @JvmStatic
    fun isSameDay(timeOne: Long, timeTwo: Long): Boolean {
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decode("CnkNeV9NJC0KZA==", "testflag"))
        return simpleDateFormat.format(Date(timeOne)) == simpleDateFormat.format(Date(timeTwo))
    }

    @JvmStatic
    fun isSameMonth(timeOne: Long, timeTwo: Long): Boolean {
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decode("CnkNeQ==", "testflag"))
        return simpleDateFormat.format(Date(timeOne)) == simpleDateFormat.format(Date(timeTwo))
    }
}
