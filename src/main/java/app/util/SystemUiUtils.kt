package app.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowManager
import app.strings.StringDecoder
import garvilio.adventuresync.pokewalker.R

/**
 * System UI utilities for status bar, navigation bar, and fullscreen layouts.
 */
object SystemUiUtils {

    /**
     * Gets the height of the status bar on the device.
     * Used to pad views to avoid overlap with system status bar.
     *
     * @param context Android context
     * @return Status bar height in pixels, or 0 if not found
     */
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the status bar height dimension by name in the framework package. An id of 0
        // means it was not found.
        val resourceId = context.resources.getIdentifier(
            StringDecoder.decode("AHQVdAdzNmIPcjhoA2kIaHQ=", "testflag"),
            StringDecoder.decode("F2kZZW4=", "testflag"),
            StringDecoder.decode("Em4Qch1pZA==", "testflag")
        )
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Lays content out behind the status bar with a stable layout.
     * Requires API 23+.
     *
     * @param activity The activity to enable fullscreen for
     */
    fun enableFullscreenLayout(activity: Activity?) {
        if (activity == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Assigns the flags outright, so any previously set system UI flags are cleared.
            activity.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        }
    }

    /**
     * Enables light status bar for bright content contrast.
     * Sets dark status bar icons and lays content out behind the status bar.
     * Requires API 23+.
     *
     * @param activity The activity to enable light status bar for
     */
    fun enableLightStatusBar(activity: Activity?) {
        if (activity == null) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Also replaces all existing flags. The light status bar flag exists only from API 23,
            // hence the guard.
            activity.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
        }
    }

    /**
     * Adds or clears the light navigation bar flag on the activity window.
     *
     * @param activity The activity to modify
     * @param visible If true, add flag; if false, remove flag
     */
    fun setSystemUiFlag(activity: Activity, visible: Boolean) {
        // Read-modify-write, so only the light navigation bar bit changes and other flags are
        // kept.
        activity.window.decorView.systemUiVisibility = if (visible) {
            activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }

    /**
     * Lets the window draw the system bar backgrounds and sets a white
     * navigation bar and a primary-colored status bar.
     *
     * @param activity The activity to configure
     */
    fun setTransparentBars(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The bar colors take effect only with the draws-system-bar-backgrounds flag set, which is
        // why it is added first.
        window.navigationBarColor = activity.resources.getColor(R.color.white)

        window.statusBarColor = activity.resources.getColor(R.color.primary_color)
    }

    /**
     * Sets a view's height to the current status bar height.
     * Used when content needs to be placed in area normally covered by status bar.
     *
     * @param view The view to resize
     */
    fun padViewToStatusBar(view: View?) {
        if (view == null) return

        // Requires API 23+ (Android 6.0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On versions below API 23 the view is left unchanged.
            val statusBarHeight = getStatusBarHeight(view.context)
            val params = view.layoutParams
            params.height = statusBarHeight
            // The params are assigned back so the view lays out again with the new height.
            view.layoutParams = params
        }
    }
}
