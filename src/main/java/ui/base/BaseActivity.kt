/*
 * Base class for screens that build their view from a ViewBinding. onCreate applies the locale and
 * turns on fullscreen layout for every screen but the language picker. It then counts live
 * instances and inflates the subclass's binding. Depending on a feature flag, it either attaches a
 * bottom banner observer to the container from getAdContainer or hides the ad line. The pause and
 * resume hooks keep a paused flag, and saved state is routed through InstanceStateHelper.
 */
package ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import app.util.DebugLogger
import app.ui.Named
import app.state.InstanceStateHelper
import app.strings.StringDecoder
import app.util.StyledText
import app.util.FeatureFlags
import app.util.FlagKeys
import app.util.LocaleUtils
import app.util.SystemUiUtils
import garvilio.adventuresync.pokewalker.R
import garvilio.adventuresync.pokewalker.ad.native_banner_ad.BottomNativeBannerLifeCycle
import garvilio.adventuresync.pokewalker.view.activity.LanguageSelectActivity

abstract class BaseActivity<VB : androidx.viewbinding.ViewBinding> : AppCompatActivity(), Named {
    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected open lateinit var binding: VB
    private var paused = false

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context before the activity uses it; onCreate applies the locale again to
        // the activity itself.
        super.attachBaseContext(LocaleUtils.applyLocale(newBase))
    }

    override fun getScreenName(): String? = StringDecoder.decode("HHQcZXI=", "testflag")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this !is LanguageSelectActivity) {
            SystemUiUtils.enableFullscreenLayout(this)
            ViewCompat.getWindowInsetsController(window.decorView)?.setAppearanceLightStatusBars(false)
        }
        LocaleUtils.applyLocale(this)
        // The count lives in the companion object, so all subclasses share it; onDestroy
        // decrements it, leaving the number of activities created but not yet destroyed.
        instanceCount++
        if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
            TAG, StringDecoder.decode("U2MGZRN0DCAeYQBlRmMAdQl0ET0g", "testflag") + instanceCount
        )
        binding = createBinding()
        setContentView(binding.root)

        if (FeatureFlags.getBooleanFlag(this, FlagKeys.SHOW_BOTTOM_BANNER)) {
            // The default null container means no banner is attached and the ad line keeps its
            // layout visibility.
            getAdContainer()?.let {
                val adBannerLifecycle = BottomNativeBannerLifeCycle(this, it)
                lifecycle.addObserver(adBannerLifecycle)
            }
        } else {
            setAdLineVisible(false)
        }
    }

    open fun getAdContainer(): ViewGroup? = null

    abstract fun createBinding(): VB

    override fun onDestroy() {
        instanceCount--
        if (StyledText.isNotLocked()) DebugLogger.getInstance().logDebug(
            TAG, StringDecoder.decode("U2QRcwZvG3lOcAZnAyAMbxJuRSAPIA==", "testflag") + instanceCount
        )
        super.onDestroy()
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        InstanceStateHelper.restore(this, savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        paused = false
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        InstanceStateHelper.save(this, outState)
        super.onSaveInstanceState(outState)
    }

    open fun setAdLineVisible(isVisible: Boolean) {
        val view = findViewById<View>(R.id.v_ad_line)
        view?.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    fun isPaused(): Boolean {
        return paused
    }

    protected val isAlive: Boolean
        get() = !isPaused() && !isDestroyed && !isFinishing

    companion object {
        private var instanceCount = 0

        @JvmField
        val TAG: String = StringDecoder.decode("MWEHZTNjHWkYaRN5", "testflag")
    }
}
