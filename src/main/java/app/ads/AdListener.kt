/*
 * Base listener for ad lifecycle notifications; every hook is an empty open method, so subclasses
 * override only the events they need.
 */
package app.ads

import android.content.Context

abstract class AdListener{

    open fun onAdLoaded(ctx: Context?) {

    }
    open fun onAdClicked() {

    }
    open fun onAdClosed() {

    }

    open fun onAdImpression() {

    }

    open fun onAdLoadStarted(ctx:Context) {

    }
    open fun onAdShowingChanged(anyShown:Boolean) {

    }
    open fun onAdFailedToLoad(msg:String?){

    }
}
