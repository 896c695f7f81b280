/*
 * Subclasses supply the ad unit id and its short code; the base keeps the loading flag and the
 * listener as plain fields with no synchronisation, and turns each paid event into one bundle sent
 * to two reporters.
 */
package app.ads2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;

import app.ads.AdListener;
import app.ads.AdManager;
import app.ads.TaiChiAnalytics;

/**
 * Base of every ad manager: the ad unit it loads, the loading flag, the one listener that hears
 * the ad's events, and the report of paid events.
 */
public abstract class BaseAdLoader {
    /**
     * The base only stores this flag; whatever sets it is responsible for clearing it again.
     */
    private boolean loading;
    /**
     * Only one listener is held; setListener replaces any earlier one.
     */
    private AdListener listener;

    /** The ad unit id this manager loads. */
    protected abstract String getAdUnitId(Context context);

    /** The short code that names this ad unit in logs and paid-event reports. */
    protected abstract String getAdUnitCode();

    /**
     * The tag is the ad unit code, so log tags and paid-event reports use the same name.
     */
    public String getTag() {
        return getAdUnitCode();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public AdListener getListener() {
        return listener;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports one paid event: to the ad log hook and to the revenue total, with the value in
     * currency units (the SDK gives micros).
     */
    public void logPaidEvent(Context context, AdValue adValue, String adUnitId, String adapterName, String adFormat) {
        Bundle bundle = new Bundle();
        // Micros to currency units in double arithmetic, so fractions survive: 1,500,000 micros
        // becomes 1.5.
        bundle.putDouble("value", adValue.getValueMicros() / 1_000_000.0);
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putInt("precision", adValue.getPrecisionType());
        bundle.putString("ad_unit_id", adUnitId);
        bundle.putString("ad_network", adapterName);
        bundle.putString("ad_format", adFormat);
        // ad_name carries the subclass's code, for example NATIVE_EXIT for Navigator.
        bundle.putString("ad_name", getAdUnitCode());
        AdManager.INSTANCE.logEvent(context, bundle);
        TaiChiAnalytics.INSTANCE.recordAdRevenue(context, bundle);
    }
}
