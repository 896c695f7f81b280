/*
 * Reports whether any Wi-Fi or mobile network is currently connected, stopping at the first match.
 * Other network types are not considered. Any exception yields false and is reported through
 * Analytics.logException.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.analytics.Analytics;
import app.strings.StringDecoder;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) 
                    context.getApplicationContext().getSystemService(StringDecoder.decode("EG8abhdjHWkYaRN5", "testflag"));
            if (null != cm) {
                NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
                if (networkInfo != null) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (networkInfo[i] != null) {
                            // Only connected networks of these two types count; for example, a
                            // connected network of any other type leaves the result false.
                            if ((networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI
                                    || networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE)) {
                                if (networkInfo[i].isConnected()) {
                                    networkAvailable = true;
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        }
        catch (Exception e) {
            networkAvailable = false;
            Analytics.logException(context, StringDecoder.decode("PWUAVx1yAlUaaQtz", "testflag"), e, false);
            e.printStackTrace();
        }

        return networkAvailable;
    }
}
