/*
 * Accumulates ad revenue in preferences and reports it to Firebase Analytics once the running
 * total reaches 0.01. Each recordAdRevenue call reads the cached total from TaiChiPrefs, adds the
 * new value, then either sends the total and resets the cache to zero or stores the new total
 * back.
 */
package app.ads

import android.content.Context
import android.os.Bundle
import android.util.Log
import app.config.DebugFlags
import com.google.firebase.analytics.FirebaseAnalytics

object TaiChiAnalytics {
    private const val TAG = "TaiChi"

    private fun logDebug(message: String) {
        if (DebugFlags.isDebug) {
            Log.e(TAG, message)
        }
    }
    private fun sendEvent(context:Context, eventName:String, params:Bundle) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(eventName, params)
        logDebug("sendEvent--$eventName | $params")
    }


    fun recordAdRevenue(ctx:Context,params:Bundle?){
        params ?: return
        // A bundle without a value key yields 0.0, leaving the total unchanged.
        val fValue = params.getDouble("value").toFloat()

        var troas =  TaiChiPrefs.getTroas(ctx)
        val lastTro = troas
        troas += fValue
        logDebug("TaiChiHelper admobStatistic last=$lastTro curr=$fValue all=$troas")
        // Example: cached 0.004 plus 0.007 gives 0.011, which is sent as one event and the cache
        // set to 0; cached 0.004 plus 0.003 gives 0.007, which is stored for the next call.
        if(troas.toDouble()>=0.01){
            val bundle = Bundle()
            bundle.putDouble("value", troas.toDouble())
            bundle.putString("currency", "USD")
            sendEvent(ctx,"Total_Ads_Revenue_001", bundle)
            TaiChiPrefs.setTroas(ctx,0f)
        }else{
            TaiChiPrefs.setTroas(ctx,troas)
        }

    }

}
