/*
 * A lazily created singleton layers gating and retry logic over the inherited AppOpenAdManager
 * loading. canShowAd and canShowOnActivity gate requests; showInterstitialAd installs
 * lifecycleListener and starts a load. showAdIfIdle records the activity weakly and shows an ad
 * unless one is already on screen. When an ad closes, the listener retries on that recorded
 * activity through tryShowAd and clears AdActivityTracker's pending flag.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import garvilio.adventuresync.pokewalker.view.debug.DebugActivity;

import java.lang.ref.WeakReference;

import app.ads.AdListener;

import app.ads2.AppOpenAdManager;

import channel.ChannelProvider;

import app.points.RateHelper;

import app.strings.StringDecoder;

import app.util.AppUtils;

import app.util.DebugLogger;

public class AdManager extends AppOpenAdManager {
    private static AdManager instance;

    private final static String TAG = StringDecoder.decode("EmQrbB1nV08eZQlBZA==", "testflag");
    /**
     * Set true only by onAdShowingChanged(true). Cleared when the ad closes or fails to load. While true,
     * showAdIfIdle does nothing.
     */
    public boolean adShowing;
    private WeakReference<Activity> activityRef;
    /**
     * One listener instance is reused for every load. Its callbacks keep adShowing in step with
     * the inherited manager's state.
     */
    private final AdListener lifecycleListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            // adShowing is cleared before the retry so a later showAdIfIdle is not refused. The
            // tracker flag is cleared last so the next resume does not request another ad straight
            // away.
            super.onAdClosed();
            adShowing = false;
            logError(StringDecoder.decode("HG41ZDFsBnMLZA==", "testflag"));
            if (activityRef != null && activityRef.get() != null) {
                tryShowAd(activityRef.get());
            }
            AdActivityTracker.clearAdPending();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdFailedToLoad(String message) {
            super.onAdFailedToLoad(message);
            logError(StringDecoder.decode("HG41ZD5vCGQoYQ5sA2SAvJo=", "testflag") + message);
            adShowing = false;
        }

        @Override
        public void onAdLoaded(Context context) {
            super.onAdLoaded(context);
            logError(StringDecoder.decode("HG41ZD5vCGQ=", "testflag"));
        }

        @Override
        public void onAdShowingChanged(boolean enabled) {
            super.onAdShowingChanged(enabled);
            adShowing = enabled;
            logError(StringDecoder.decode("lrHh59a6j4j+5e2fibya", "testflag"));
        }
    };

    /**
     * The activity argument is not used. The result is the inherited isReady value.
     */
    private boolean isBlocked(Activity activity) {
        return isReady();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private void logInfo(String message) {
        DebugLogger.getInstance().logDebug(TAG, message);
    }

    private void logError(String message) {
        DebugLogger.getInstance().logError(TAG, message);
    }

    public boolean showAdIfIdle(Activity activity) {
        if (adShowing) {
            return false;
        }
        // A weak reference, so the onAdClosed retry never keeps a finished activity alive.
        activityRef = new WeakReference<>(activity);
        logInfo(StringDecoder.decode("AGgbdzttBGUKaQZ0A2x5", "testflag"));
        showAd(activity);
        return true;
    }

    @Override
    protected String getAdUnitId(Context context) {
        return ChannelProvider.getAdUnitId(context);
    }

    @Override
    protected String getAdUnitCode() {
        return StringDecoder.decode("MWEXazNwGU8eZQlBZA==", "testflag");
    }

    /**
     * The checks run in order and the first failure returns false. A launch count of 0, a ready
     * inherited ad, or a load in progress each refuse. The tracking and verbose branch only logs
     * and never refuses.
     */
    public boolean canShowAd(Activity activity) {
        logInfo(StringDecoder.decode("laP05u2lj5jB5femg4/A5NylXW9TZA==", "testflag"));
        if (!AdAvailability.isReady(activity)) {
            logError(StringDecoder.decode("lrz05fezj5jB5eKzibzj5N+N2YOPbDBhZA==", "testflag"));
            return false;
        }
        if (RateHelper.INSTANCE.getLaunchCount() == 0) {
            logError(StringDecoder.decode("lZze6M2bjIXL6NiHj6b56ca13ry+5OeNnIPYbBxhZA==", "testflag"));
            return false;
        }
        if (isBlocked(activity)) {
            logError(StringDecoder.decode("lZz95cu/jJHk79uMgrji6OS9XW9TZA==", "testflag"));
            return false;
        }
        if (isLoading()) {
            logError(StringDecoder.decode("la3X5e6ojIrO6Nq9grjCLkku", "testflag"));
            return false;
        }
        if (AppUtils.isTrackingEnabled()) {
            if (DebugActivity.verboseMode) {
                logError(StringDecoder.decode("N2UWdRXl3rKLvOfl9q+LuuHkiYDVm+vl/qCNvc7kzK2cvPXvzoGGvIE=", "testflag"));
            }
        }
        return true;
    }

    /**
     * Unlike canShowAd, here tracking with verbose mode refuses outright. Otherwise the inherited
     * isReady value decides.
     */
    public boolean canShowOnActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (AppUtils.isTrackingEnabled()) {
            if (DebugActivity.verboseMode) {
                logError(StringDecoder.decode("N2UWdRXl3rKLvOfl9q+LuuHkiYDVm+vl/qCNvc7kzK2cvPXvzoGGvIE=", "testflag"));
                return false;
            }
        }
        return isReady();
    }

    public void tryShowAd(Activity activity) {
        // This applies the same gate the tracker uses before it requests a load.
        if (!canShowAd(activity)) return;
        showInterstitialAd(activity);
    }

    public void showInterstitialAd(Activity activity) {
        // The listener is set before every load so this class receives the callbacks for that
        // load.
        setListener(lifecycleListener);
        loadAd(activity);
    }
}
