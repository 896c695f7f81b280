/*
 * Application-wide lifecycle callbacks decide when an interstitial ad may be requested. The shared
 * static flag interstitialPending is raised when the started-activity count drops to zero or when
 * an ad activity is destroyed. The next resume of an eligible activity consumes the flag. On that
 * resume, handleResumed asks AdManager to load an interstitial and clears the flag. It then runs a
 * chain of activity-specific checks before calling AdManager.showAdIfIdle. Stopping an ad activity
 * clears the flag and stamps lastAdCloseTime. onActivityDestroyed compares against that stamp.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import garvilio.adventuresync.pokewalker.view.activity.LanguageSelectActivity;
import garvilio.adventuresync.pokewalker.view.activity.MainActivity;
import garvilio.adventuresync.pokewalker.view.activity.SettingActivity;
import garvilio.adventuresync.pokewalker.view.activity.SplashActivity;
import garvilio.adventuresync.pokewalker.view.debug.DebugActivity;

import ltd.inston.core.activity.PolicyActivity;

import app.strings.StringDecoder;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.StyledText;
import app.util.DebugLogger;

public class AdActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final static String TAG = StringDecoder.decode("EmQrbB1nV08eZQlBAi0jaQFleG1CbA==", "testflag");
    /**
     * Static so that AdManager can clear it from its ad-close callback without holding this
     * instance.
     */
    public static boolean interstitialPending = false;
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. Zero means no
     * activity is in the started state.
     */
    int startedCount = 0;
    /**
     * Value of SystemClock.elapsedRealtime when an ad activity last stopped. It starts at -1 and
     * is reset to 0 after a destroy-triggered re-arm.
     */
    private long lastAdCloseTime = -1;

    private void logInfo(String message) {
        DebugLogger.getInstance().logDebug(TAG, message);
    }

    private void logError(String message) {
        DebugLogger.getInstance().logError(TAG, message);
    }

    public static void setAdPending() {
        interstitialPending = true;
    }

    public static void clearAdPending() {
        interstitialPending = false;
    }

    private void handleResumed(Activity activity) {
        if (StyledText.isNotLocked()) {
            logInfo(StringDecoder.decode("A3IbYxdzGkENdA52D3QWUgJzRG1X7+Oa", "testflag") + activity.getClass().getSimpleName());
        }
        if (interstitialPending) {
            // Returning here leaves the flag set, so the next resume of any other activity gets
            // the chance instead.
            if (activity instanceof LanguageSelectActivity || activity instanceof SignInHubActivity || activity instanceof AppLovinFullscreenActivity || activity instanceof PangleAdInterstitialActivity || activity instanceof AdActivity) {
                if (StyledText.isNotLocked()) {
                    logError(StringDecoder.decode("l7j56PG9jJzG5d6/g5Hl6ca10oCz6O+3kq3p5+q7kb3m5ci5lar+6c+1g7js5eWgj72M5YOVuKS6", "testflag"));
                }
                return;
            }
            if (StyledText.isNotLocked()) {
                logError(StringDecoder.decode("l7v65eKOjI/e5e+Hg4jf5N2G1Im/5dCwIA==", "testflag") + activity.getClass().getSimpleName());
            }
            // The load request depends only on canShowAd. The flag is cleared on the next line
            // whether or not a load was started.
            if (AdManager.getInstance().canShowAd(activity)) {
                AdManager.getInstance().showInterstitialAd(activity);
            }
            interstitialPending = false;
            // Splash and policy screens stop after the load request and never reach showAdIfIdle.
            if (activity instanceof SplashActivity || activity instanceof PolicyActivity) {
                if (StyledText.isNotLocked()) {
                    logError(StringDecoder.decode("l7j56PG9jJzG5fevg4rH6ca10oCz6cWQk6fk5ue/k63l6dW1UuTRioux8ufCug==", "testflag"));
                }
                return;
            }
            if (!AdManager.getInstance().canShowOnActivity(activity)) return;
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                // The cast above cannot fail because of the instanceof check. These lifecycle
                // checks keep the dialog queries off an activity that is closing.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (mainActivity.isPromptBlocked()) {
                        if (StyledText.isNotLocked()) {
                            logError(StringDecoder.decode("m6/w5uqfjpvW5eKzg5zH5daV1qSI7+OMkLjo5cKVk6S6", "testflag"));
                        }
                        return;
                    } else if (mainActivity.hasPendingDialog()) {
                        if (StyledText.isNotLocked()) {
                            logError(StringDecoder.decode("mqHB6e+iOWEbcwLk3IaAvOvkiY3Xscrn0Lo=", "testflag"));
                        }
                        return;
                    }
                    // Blocking is true when tracking is on and DebugActivity.skipCheck is set, or
                    // when the activity itself asks to skip the prompt.
                    boolean loginBlocking = (AppUtils.isTrackingEnabled() && DebugActivity.skipCheck) || mainActivity.shouldSkipPrompt(true);
                    boolean dialogBlocking = mainActivity.isLoginUiBlocked();
                    // The ad yields only when nothing blocks the prompt and the activity still has
                    // a permission, login or feedback prompt to show. If anything blocks the
                    // prompt, the ad proceeds.
                    if (!loginBlocking && !dialogBlocking && (mainActivity.needsPermissionOrLogin() || mainActivity.canShowFeedbackPrompt())) {
                        if (StyledText.isNotLocked()) {
                            logError(StringDecoder.decode("lo/b5cOVjqTU6MiEgJjw5/y41IWB5si2m7zp5faIkLj+5cWVlaTT79KMg7z+5eqIgrGk55a6t6/w5v2f", "testflag"));
                        }
                        return;
                    }
                }
            }
            // Any resumed activity that passed the checks above reaches this point, including a
            // MainActivity whose checks did not return early.
            AdManager.getInstance().showAdIfIdle(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (StyledText.isNotLocked()) {
            logInfo(StringDecoder.decode("HG41YwZpH2kaeSRyA2EbZQM6IA==", "testflag") + activity.getClass().getSimpleName() + StringDecoder.decode("XyA=", "testflag") + interstitialPending);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (StyledText.isNotLocked()) {
            logInfo(StringDecoder.decode("HG41YwZpH2kaeSNlFXQdbx5lVTog", "testflag") + activity.getClass().getSimpleName());
        }
        if (activity instanceof MainActivity) {
            if (StyledText.isNotLocked()) {
                logError(StringDecoder.decode("mqbi6dO1gJTu5siBgrqG", "testflag"));
            }
        }
        // Java binds && tighter than ||. The method therefore returns when the activity is none of
        // the three ad activities, or canShowAd fails, or less than 500 ms have passed since
        // lastAdCloseTime. For example, a stop at 10000 ms and a destroy at 10200 ms give 200 <
        // 500, so it returns.
        if (!(activity instanceof AdActivity) && !(activity instanceof AppLovinFullscreenActivity) && !(activity instanceof PangleAdInterstitialActivity) || !AdManager.getInstance().canShowAd(activity) || SystemClock.elapsedRealtime() - lastAdCloseTime < 500) {
            return;
        }
        if (StyledText.isNotLocked()) {
            logError(StringDecoder.decode("HHARbjNkjLH758O6grjC6MWr15aC5taTkbzlYQNwkZD9YxhlE3KPjufv24yOtd/k3YbYlLLm8IGTmuHm5LaRgJk=", "testflag"));
        }
        // Resetting to 0 means a later ad destroy compares against boot time, so the 500 ms window
        // no longer applies until another ad activity stops.
        lastAdCloseTime = 0;
        setAdPending();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handleResumed(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Entering the sign-in screen drops any pending request, so coming back from it does not
        // trigger an ad.
        if (activity instanceof SignInHubActivity) {
            clearAdPending();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (StyledText.isNotLocked()) {
            logInfo(StringDecoder.decode("HG41YwZpH2kaeTR0CXAfZQM6IA==", "testflag") + activity.getClass().getSimpleName());
        }
        startedCount--;
        // The app has no started activity left, so the next resume counts as a return from the
        // background.
        if (startedCount == 0) {
            interstitialPending = true;
            if (StyledText.isNotLocked()) {
                logError(StringDecoder.decode("lKbP5c6AjLr65/OogrrpICA=", "testflag") + activity.getClass().getSimpleName());
            }
        }
        String flagKey = StringDecoder.decode("H2EaZy1jAWEAZwJkOWYAcjhvQWVcQWQ=", "testflag");
        boolean flagValue = AppPrefs.getBoolean(flagKey, false);
        // The stored flag is consumed once. Stopping the settings screen while it is set resets it
        // and cancels any pending request, including one raised just above.
        if ((activity instanceof SettingActivity) && flagValue) {
            AppPrefs.putBoolean(flagKey, false);
            if (StyledText.isNotLocked()) {
                logError(StringDecoder.decode("lojz6N2tgaju5N2Gibzj6eCN1LuI5c+OkLjo5cKVk6TJbwRlHEFk", "testflag"));
            }
            interstitialPending = false;
        }
        // An ad activity stopping cancels the pending request, even one raised above when it was
        // the last started activity. Its stop time is stamped for the 500 ms check in
        // onActivityDestroyed.
        if ((activity instanceof AdActivity) || (activity instanceof AppLovinFullscreenActivity) || (activity instanceof PangleAdInterstitialActivity)) {
            interstitialPending = false;
            lastAdCloseTime = SystemClock.elapsedRealtime();
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
