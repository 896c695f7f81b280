package app.ads

import android.content.Context

/**
 * Every hook has an empty default, so subclasses override only what they need.
 */
abstract class AdListener{

    open fun onAttach(ctx: Context?) {

    }
    open fun onInit() {

    }
    open fun onResume() {

    }

    open fun onPause() {

    }

    open fun onDetach(ctx:Context) {

    }
    open fun onEnabledChanged(anyShown:Boolean) {

    }
    open fun onMessage(msg:String?){

    }
}
