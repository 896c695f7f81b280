/*
 * Groups the helpers: an SQLite row-existence query, notification and exact-alarm permission
 * checks, and intents that open system settings screens. It also sets windows to fullscreen with
 * display-cutout layout and launches activities with failures reported to ErrorHandler. The
 * permission helpers chain: canUseExactAlarms needs both isNotificationAllowed and
 * canScheduleExactAlarmsSafe. Version gates return permissive or empty results on older Android
 * releases.
 */
package app.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import app.errors.ErrorHandler;
import app.strings.StringDecoder;

/**
 * System utilities for Android API, permissions, window management, etc.
 */
public class SystemUtils {
    /**
     * -1 means not read yet. SDK_INT never changes while the app runs, so one read is enough.
     */
    private static int cachedSdkVersion = -1;

    public static boolean rowExists(SQLiteDatabase db, String uid, String timestamp) {
        boolean exists = false;
        Cursor cursor = null;
        try {
            String sql = StringDecoder.decode("AGUYZRF0SSpOZhVvCyAccQtpRWVtbT5zAGUXIARoEXIWIBphH2VJPU4/R2EIZE9zFmwRbFtrOiA/", "testflag");
            // The timestamp is wrapped on both sides with the same encoded string. Both values are
            // bound as selection arguments rather than concatenated into the SQL.
            String queryArg = StringDecoder.decode("JQ==", "testflag") + timestamp + StringDecoder.decode("JQ==", "testflag");
            cursor = db.rawQuery(sql, new String[]{uid, queryArg});
            // Any single matching row is enough; an empty result leaves exists false.
            if (cursor != null && cursor.moveToFirst()) {
                exists = true;
            }
        } catch (Exception e) {
            // A query failure is only logged, and the method reports false.
            Log.e(StringDecoder.decode("J0FH", "testflag"), StringDecoder.decode("EGgRYxlDBmwbbQlFHmkcdBQyHy4u", "testflag") + e.getMessage());
        } finally {
            // The finally block closes the cursor on success and on failure.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exists;
    }

    public static boolean areNotificationsEnabled(Context ctx) {
        if (ctx == null) return false;
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        // Below Android O, or with no context, nothing happens. startActivity here has no catch
        // and no NEW_TASK flag, so its exceptions reach the caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) return;
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("Em4Qch1pDS4dZRN0D24Ic0lBYVBtThBUPUYsQzJUPU89XydFJlQgTilT", "testflag"));
        intent.putExtra(StringDecoder.decode("Em4Qch1pDS4ecgh2D2QKckllSXRAYXFBJFA6UDJDP0E0RQ==", "testflag"), context.getPackageName());
        context.startActivity(intent);
    }

    public static boolean canScheduleExactAlarmsSafe(Context context) {
        if (isAtLeastAndroid12()) {
            // Below Android 12, or when the service lookup gives null, the method returns true.
            AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(StringDecoder.decode("EmwVcm0=", "testflag"));
            if (am != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                return am.canScheduleExactAlarms();
        }
        return true;
    }

    public static boolean isNotificationAllowed(Context context) {
        // Below Android O, notifications count as allowed without querying
        // NotificationManagerCompat.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || areNotificationsEnabled(context);
    }

    public static boolean canUseExactAlarms(Context context) {
        return isNotificationAllowed(context) && canScheduleExactAlarmsSafe(context);
    }

    public static boolean isAtLeastAndroid12() {
        if (-1 == cachedSdkVersion) {
            cachedSdkVersion = Build.VERSION.SDK_INT;
        }
        return cachedSdkVersion >= Build.VERSION_CODES.S;
    }

    public static void openAppSettings(Context ctx) {
        String pkg = ctx.getPackageName();
        Uri uri = Uri.parse(StringDecoder.decode("A2EXaxNnDDo=", "testflag") + pkg);
        Intent intent = new Intent(StringDecoder.decode("Em4Qch1pDS4dZRN0D24Ic0lSdFFnRQxUK1MmSDZEIUw2XzFYM0M9Xy9MJlJN", "testflag"), uri);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it startActivity throws.
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Throwable e) {
            // Any Throwable, including a missing settings screen, is reported with false as the
            // last argument and not rethrown.
            ErrorHandler.getInstance().report(ctx, StringDecoder.decode("JnQdbAEtGnQPchNBBXQGdg50eQ==", "testflag"), e, false);
        }
    }

    public static void setFullscreenImmersive(Activity activity) {
        if (null == activity) return;
        // setFlags takes the same value as both flags and mask, so only those two window bits are
        // set and the rest stay untouched.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        View decorView = activity.getWindow().getDecorView();
        if (null == decorView) return;
        // IMMERSIVE together with HIDE_NAVIGATION keeps the bars hidden until the user swipes them
        // in.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        enableCutoutMode(activity);
    }

    public static void enableCutoutMode(Activity activity) {
        try {
            // layoutInDisplayCutoutMode exists only from Android P. Exceptions here are printed,
            // not thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivitySafely(Context ctx, Intent intent) {
        if (ctx == null) return;
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Throwable e) {
            ErrorHandler.getInstance().report(ctx, StringDecoder.decode("JnQdbAEtGnQPchNBBXQGdg50eQ==", "testflag"), e, false);
        }
    }

    public static void openBackgroundSettings(Context ctx) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode("Em4Qch1pDS4dZRN0D24Ic0lBYVB+SRxBIEkqTixEMVQySThTLVMsVDpJKUdT", "testflag"));
            // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack
            // and the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Uri.fromParts builds the data Uri from a scheme and a scheme-specific part with no
            // fragment.
            Uri uri = Uri.fromParts(StringDecoder.decode("A2EXaxNnZQ==", "testflag"), StringDecoder.decode("F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZy", "testflag"), null);
            intent.setData(uri);
            // startActivitySafely adds its NEW_TASK flag again, which has no further effect, and
            // catches launch failures itself.
            startActivitySafely(ctx, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores methodName and does nothing.
     */
    public static void noOp(String methodName) {
        // intentionally empty
    }
}
