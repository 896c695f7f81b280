/*
 * Gathers app-wide helpers around two preference stores, AppPrefs and AccountPrefs. Several
 * getters read a number and, when it reads as zero, write a default (the current time or 15) and
 * return it, so the first read fixes the value for every later call. signInFirebase needs an
 * account signed in with googleSignInOptions, because only those options request the ID token it
 * reads; signInAndCheckFit separately asks for the Fit write grant. The rest are checks and
 * helpers for strings, locales, the version label, sync dates, packages and intents.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import app.consent.ConsentFlags
import app.device.DeviceState
import app.flags.InstalledApps
import app.intents.IntentResolver
import app.points.PointsManager
import app.util.DebugLogger
import app.strings.StringDecoder
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R
import java.io.IOException
import java.util.Locale
import java.util.Properties
import java.util.regex.Pattern

object AppUtils {

    @JvmStatic
    fun getFirstOpenMillis(): Long {
            // Zero means "never stored", so the first call saves the current time and every later
            // call returns that same first timestamp.
            val firstOpen: Long = app.util.AppPrefs.getLongOr(StringDecoder.decode("GGUNXxZlH2kNZThmD3IcdDh1QmVtdDZtZQ==", "testflag"), 0)
            if (firstOpen == 0L) {
                val current = System.currentTimeMillis()
                app.util.AppPrefs.putLong(StringDecoder.decode("GGUNXxZlH2kNZThmD3IcdDh1QmVtdDZtZQ==", "testflag"), current)
                return current
            }

            return firstOpen
        }

    // Defaults to 15 when nothing is stored
    fun getReminderInterval(): Int {
            // A stored 0 counts as unset, so 0 can never be kept as the interval: it is replaced
            // by 15 and written back.
            val saved: Int = app.util.AppPrefs.getIntOr(StringDecoder.decode("GGUNXxZlH2kNZThmD3IcdDh2VHJBaTBu", "testflag"), 0)
            if (saved == 0) {
                val defaultReminder = 15
                app.util.AppPrefs.putInt(StringDecoder.decode("GGUNXxZlH2kNZThmD3IcdDh2VHJBaTBu", "testflag"), defaultReminder)
                return defaultReminder
            }

            return saved
        }

    @JvmStatic
    fun getSessionStartMillis(): Long {
            // Same seeding as getFirstOpenMillis, but kept in AccountPrefs under its own key, so
            // the two timestamps are stored apart.
            val start: Long = app.util.AccountPrefs.getLongOr(StringDecoder.decode("GGUNXwdzDHIxZg5yFXQwdRRlbnRbbWU=", "testflag"), 0)
            if (start == 0L) {
                val now = System.currentTimeMillis()
                app.util.AccountPrefs.putLong(StringDecoder.decode("GGUNXwdzDHIxZg5yFXQwdRRlbnRbbWU=", "testflag"), now)
                return now
            }

            return start
        }

    /**
     * Reading this property can write: the first read on a zero value persists 15.
     */
    val savedIntervalMinutes: Int
        get() {
            val saved: Int = app.util.AccountPrefs.getIntOr(StringDecoder.decode("GGUNXwdzDHIxZg5yFXQwdgJyQmldbg==", "testflag"), 0)
            if (saved == 0) {
                val defaultVal = 15
                app.util.AccountPrefs.putInt(StringDecoder.decode("GGUNXwdzDHIxZg5yFXQwdgJyQmldbg==", "testflag"), defaultVal)
                return defaultVal
            }

            return saved
        }

    /**
     * Checks Google Fit permissions. Returns true if permissions are already granted.
     * If not granted, triggers the Google sign-in permission request and returns false.
     */
    fun signInAndCheckFit(activity: Activity, GOOGLE_FIT_PERMISSIONS_REQUEST_CODE: Int, tag: String): Boolean {
        // These three data types with write access match the set in googleSignInOptions, and
        // hasPermissions checks the grant against exactly this set.
        val fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE).build()

        val googleSignInAccount = GoogleSignIn.getAccountForExtension(activity, fitnessOptions)
        if (GoogleSignIn.hasPermissions(googleSignInAccount, fitnessOptions)) {
            DebugLogger.getInstance().logDebug(tag, StringDecoder.decode("lZz9Zht0B2Udc4Gd5en2kA==", "testflag"))
            return true
        }
        DebugLogger.getInstance().logDebug(tag, StringDecoder.decode("lbLV5u6Jj5znZg50CGUcc4GdsumrkLC8+OjKt5Wx9ubug52ZkA==", "testflag"))
        // The user's answer comes back later to the activity's result callback under the given
        // request code, so false here means the request is pending, not that it was refused.
        GoogleSignIn.requestPermissions(
            activity,
            GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
            googleSignInAccount,
            fitnessOptions
        )
        return false
    }

    /** The options of both Google sign-ins (home and Settings): Fit's data types, an ID token for Firebase, email, profile. */
    fun googleSignInOptions(): GoogleSignInOptions {
        // The same Fit data types as signInAndCheckFit are attached, so the sign-in asks for that
        // grant up front.
        val fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
            .build()
        // requestIdToken is what makes the account's idToken non-null; without it signInFirebase
        // returns at once.
        return GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .addExtension(fitnessOptions)
            .requestIdToken(
                StringDecoder.decode(
                    "SjBHM0s3XDhbNVY1SzVXM1B1ATAGaTs0HzAKMkBuBDQfZEZsG2EAdA1zBWxeLg5wF3MfZ11vOGwRdRZlAWMbbgdlGnRcYwZt",
                    "testflag"
                )
            )
            .requestEmail()
            .requestProfile()
            .build()
    }

    /** After a Google sign-in: signs in to Firebase Auth with the account's ID token, then syncs the points ([onSynced] once that sync succeeds). */
    fun signInFirebase(account: GoogleSignInAccount?, onSynced: () -> Unit = {}) {
        // A null account or a missing ID token returns without signing in, and onSynced is never
        // called.
        val idToken = account?.idToken ?: return
        // Only success is handled: if the Firebase sign-in fails, no sync runs and onSynced is not
        // called. force = true makes the sync run on every sign-in.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
            .addOnSuccessListener { PointsManager.syncFromServer(onSuccess = onSynced, force = true) }
    }

    // Stores the value when it differs from the saved one and returns it
    fun saveIfChanged(value: Int = 15): Int {
        // The argument is returned whatever was stored, and a call with no argument writes 15.
        val saved: Int = app.util.AccountPrefs.getIntOr(StringDecoder.decode("GGUNXwdzDHIxbAZ0A3MbXxFlQ3Nbb24=", "testflag"), 0)
        if (saved != value) {
            app.util.AccountPrefs.putInt(StringDecoder.decode("GGUNXwdzDHIxbAZ0A3MbXxFlQ3Nbb24=", "testflag"), value)
        }

        return value
    }

    fun removePatternMatches(value: String): String {
        // The pattern is compiled on each call; every match is deleted before the trim, so input
        // made only of matches and spaces gives "".
        val pattern = Pattern.compile(StringDecoder.decode("KCAUflNASiRLXkEqTilEPRt7TCcIO3gsKFs5XV08Si9Mfpu880BK79GlQuLmpo2AwSYb746IsLz94uWUkYDgKw97CePykIqA/+LnmIm89O/bmtOAr+LfnJaA/OPzgpu8/yCXgPNfhrzxLV0=", "testflag"))
        val matcher = pattern.matcher(value)
        var sb = matcher.replaceAll("")
        sb = sb.trim()
        return sb
    }

    fun getLocalizedString(context: Context, desiredLocale: Locale?, resId: Int): String {
        // The configuration is copied, so the given context keeps its own locale and only the new
        // context uses desiredLocale.
        val conf = Configuration(context.resources.configuration)
        conf.setLocale(desiredLocale)
        val localizedContext = context.createConfigurationContext(conf)
        return localizedContext.getText(resId).toString()
    }

    val countryCode: String
        get() {
            try {
                // The system resources give the device's locale list, not a locale set for the
                // app. The result is "" when there are no locales, the first has no country, or
                // anything throws.
                val locales: LocaleListCompat = ConfigurationCompat.getLocales(Resources.getSystem().configuration)

                if (locales.size() > 0) {
                    val locale: Locale = locales.get(0)!!

                    val countryCode = locale.country
                    if (!TextUtils.isEmpty(countryCode)) {
                        return countryCode
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

    fun getAppVersionLabel(context: Context): String {
        // channel stays "" when the asset is missing or lacks the key, and the label then ends
        // with the separator and nothing after it.
        var channel = ""

        try {
            val properties = Properties()
            try {
                // An IOException from opening or loading is caught here, so a missing file still
                // gives a version label.
                context.assets.open(StringDecoder.decode("EG8aZhtnR3AcbxdlFHQGZXM=", "testflag")).use { properties.load(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (properties.containsKey(StringDecoder.decode("BWUGcxtvbg==", "testflag"))) {
                channel = properties.getProperty(StringDecoder.decode("BWUGcxtvbg==", "testflag"))
            }

            // If getPackageInfo or getString throws, the catches below make the method return the
            // bare channel, which may be "", instead of the label.
            return context.getString(
                R.string.version,
                context.packageManager.getPackageInfo(context.packageName, 0).versionName + StringDecoder.decode("QjU=", "testflag") + channel
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }

        return channel
    }

    fun ensureStringPref() {
        // Null and "" both count as unset; any other stored value is never overwritten.
        val value = app.util.AppPrefs.getString(StringDecoder.decode("F2kHdBNuCmUxdQlpdA==", "testflag"))
        if (value == null || "" == value) {
            app.util.AppPrefs.putString(StringDecoder.decode("F2kHdBNuCmUxdQlpdA==", "testflag"), StringDecoder.decode("GG0=", "testflag"))
        }
    }

    @JvmStatic
    fun isTrackingEnabled(): Boolean {
            // True only when ConsentFlags.canShowForm holds and DeviceState reports the device as
            // not locked.
            return ConsentFlags.canShowForm && !DeviceState.isLocked()
        }

    fun isActivityAlive(activity: Activity?): Boolean {
        // A null, destroyed or finishing activity counts as not alive, so callers can test this
        // before touching its views.
        return activity != null && !activity.isDestroyed && !activity.isFinishing
    }

    val isSyncExpired: Boolean
        get() {
            // Zero means no sync was ever recorded, which counts as expired. Otherwise it expires
            // once the saved time and the device clock fall on different days per
            // TimeFormatter.isSameDay, so a sync at 23:59 expires a minute later.
            val lastSync: Long = app.util.AccountPrefs.getLongOr(StringDecoder.decode("H2EHdC1vGWVu", "testflag"), 0)
            if (lastSync == 0L) {
                return true
            }

            return !app.util.TimeFormatter.isSameDay(lastSync, System.currentTimeMillis())
        }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // An empty package name returns false without querying InstalledApps.
        if (packageName.isEmpty()) return false
        return InstalledApps.isInstalled(context, packageName)
    }

    @JvmStatic
    fun isNotificationEnabled(): Boolean {
            // When nothing has been stored, notifications count as enabled.
            return app.util.AppPrefs.getBoolean(
                StringDecoder.decode("GnMrbhd3NnUdZXI=", "testflag"),
                true
            )
        }

    @JvmStatic
    fun isOutdatedSync(): Boolean {
            // Unlike isSyncExpired, this reads a different key and compares it with ServerClock
            // time, not the device clock.
            val lastSync: Long =
                app.util.AccountPrefs.getLongOr(StringDecoder.decode("H2EHdC1kCGkCeThyA3cOcgNfRWlfZQ==", "testflag"), 0)
            if (lastSync == 0L) {
                return true
            }

            val serverMillis: Long = app.util.ServerClock.getNowMillis()
            // A zero server time is treated as unknown, and the sync then counts as current, not
            // outdated.
            if (serverMillis == 0L) {
                return false
            }

            return !app.util.TimeFormatter.isSameDay(lastSync, serverMillis)
        }

    fun stripPattern(data: String): String {
        // Every match is removed, and unlike removePatternMatches the result is not trimmed.
        return Regex(StringDecoder.decode("KF4VLQhBRFpeLV5dKw==", "testflag")).replace(data, "")
    }

    fun prefixIfMatching(data: String): String {
        // matches needs the whole string to fit the pattern, not just a part of it; only then is
        // "a" put in front, and other input comes back unchanged.
        return if (Regex(StringDecoder.decode("LVsqYV96KC00XUkq", "testflag")).matches(data)) "a$data" else data
    }

    fun canResolveIntent(action: String): Boolean {
        // With the package set, the intent resolves only if that one package handles the action.
        // The check uses the application context, so it needs no activity.
        val intent = Intent(action).setPackage(StringDecoder.decode("F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZy", "testflag"))
        val resolver = IntentResolver.from(GarviLioApplication.getAppContext())
        return resolver.canResolve(intent)
    }
}
