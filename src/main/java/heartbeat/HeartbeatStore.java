/*
 * Stores heartbeats as string sets in one private preferences file. storeHeartbeat turns a time
 * into a UTC date and adds it to the agent's set, getHeartbeats reads back every set-valued entry,
 * and clearHeartbeats empties the file. All three are synchronized on the store.
 */
package heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import com.google.firebase.heartbeatinfo.HeartBeatResult;

/**
 * Keeps heartbeats in shared preferences named by the persistence key: for each user agent, the set of UTC dates
 * (one entry a day) on which a heartbeat was stored.
 */
public class HeartbeatStore {
    private final SharedPreferences prefs;

    public HeartbeatStore(Context context, String persistenceKey) {
        // The file name is the class name followed by the persistence key, so each key gets its
        // own file.
        prefs = context.getSharedPreferences(HeartbeatStore.class.getName() + persistenceKey, Context.MODE_PRIVATE);
    }

    public synchronized void storeHeartbeat(long millis, String agent) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The date is taken in UTC, so millis 0 is stored as 1970-01-01 wherever the device is.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Copies the stored set before adding to it, because the set that getStringSet returns
        // must not be modified.
        Set<String> dates = new HashSet<>(prefs.getStringSet(agent, new HashSet<>()));
        dates.add(format.format(new Date(millis)));
        // commit writes synchronously, so the date is on disk when the method returns.
        prefs.edit().putStringSet(agent, dates).commit();
    }

    public synchronized List<HeartBeatResult> getHeartbeats() {
        List<HeartBeatResult> result = new ArrayList<>();
        // Each entry whose value is a set becomes one result, with the entry's key as the agent.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                List<String> dates = new ArrayList<>();
                for (Object date : (Set<?>) entry.getValue()) dates.add(String.valueOf(date));
                result.add(HeartBeatResult.create(entry.getKey(), dates));
            }
        }
        return result;
    }

    public synchronized void clearHeartbeats() {
        prefs.edit().clear().commit();
    }
}
