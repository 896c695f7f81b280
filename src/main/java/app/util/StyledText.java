/*
 * Holds two unrelated helpers. The first turns text with custom tags into HTML, coloring the
 * opening tag with a resource color. The second supplies a SharedPreferences file wrapped in
 * PrefsWrapper, cached through a WeakReference. From Android N on, that file lives in
 * device-protected storage and is migrated there from credential storage on first open.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.device.DeviceState;
import app.prefs.PrefsWrapper;
import app.strings.StringDecoder;

import garvilio.adventuresync.pokewalker.R;

import java.lang.ref.WeakReference;

public class StyledText {
    private static String logTag = StringDecoder.decode("N2USaQZVHWkCcw==", "testflag");
    private static WeakReference<PrefsWrapper> refPrefsWrapper = null;

    public static String applyColorTags(Context context, String text) {
        int color = ContextCompat.getColor(context, R.color.text_color_point_cost);
        // Masking with 16777215 keeps the low 24 bits of the ARGB color int, dropping the alpha
        // byte before formatting.
        String fontTag = String.format(StringDecoder.decode("T2YbbgYgCm8CbxUgWyBII0IwB1gVPmNiPg==", "testflag"), color & 16777215);
        // Each opening tag becomes the colored font tag, and each closing tag becomes the longer
        // closing string, so every opening tag needs a matching closing tag.
        return text
                .replace(StringDecoder.decode("T2I+", "testflag"), fontTag)
                .replace(StringDecoder.decode("Ty8WPg==", "testflag"), StringDecoder.decode("Ty8WPk4vD28AdD4=", "testflag"));
    }

    public static CharSequence toHtml(Context context, String text) {
        return Html.fromHtml(applyColorTags(context, text));
    }

    public static SharedPreferences getPrefs(Context ctx) {
        PrefsWrapper prefsWrapper = null;
        if (null != refPrefsWrapper) {
            prefsWrapper = refPrefsWrapper.get();
        }

        if (null == prefsWrapper) {
            // Only the first open, or one after the weak reference clears, pays for the storage
            // move.
            ctx = getDeviceProtectedContext(ctx, StringDecoder.decode("EG8aZhtn", "testflag"));
            prefsWrapper = new PrefsWrapper(ctx.getSharedPreferences(StringDecoder.decode("EG8aZhtn", "testflag"), Context.MODE_PRIVATE));
            refPrefsWrapper = new WeakReference(prefsWrapper);
        }

        return prefsWrapper;
    }

    public static Context getDeviceProtectedContext(Context ctx, String fn) {
        // Device-protected storage can be read before the user unlocks the device. A context that
        // is already device-protected is returned unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !ctx.isDeviceProtectedStorage()) {
            Context ctx2 = ctx.createDeviceProtectedStorageContext();
            // When the move fails, only a warning is logged and the device-protected context is
            // still returned, so reads then see whatever that storage holds.
            if (!ctx2.moveSharedPreferencesFrom(ctx, fn)) {
                Log.w(logTag, StringDecoder.decode("NWEdbBdkSXQBIAppAXIOdAIgQmhTcjpkVHAXZRVlBmUdYxFzLg==", "testflag"));
            }
            return ctx2;
        }
        return ctx;
    }

    public static boolean isNotLocked() {
        return !DeviceState.isLocked();
    }
}
