package garvilio.adventuresync.pokewalker.ad.native_banner_ad

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * The bottom native banner of a screen, tied to the screen's lifecycle. Plainest form written for
 * BaseActivity by the core stream; the ads stream owns this class and fills in the ad.
 */
class BottomNativeBannerLifeCycle(private val activity: Activity, private val container: ViewGroup) :
    DefaultLifecycleObserver
