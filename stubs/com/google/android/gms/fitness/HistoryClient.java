// Stand-in for Google Fit's HistoryClient (play-services-fitness is not served): insertData keeps each request
// (its session and data sets) in memory, where getInserted() reads them back, and succeeds at once.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.DataInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class HistoryClient {
    /**
     * One list is shared by every client and account in the process, and requests are not checked.
     */
    private static final List<DataInsertRequest> INSERTED = new ArrayList<>();

    public Task<Void> insertData(DataInsertRequest request) {
        synchronized (INSERTED) {
            INSERTED.add(request);
        }
        return Tasks.forResult(null);
    }

    /** Every request inserted so far, oldest first. */
    public static List<DataInsertRequest> getInserted() {
        synchronized (INSERTED) {
            return new ArrayList<>(INSERTED);
        }
    }

    public static void clearInserted() {
        synchronized (INSERTED) {
            INSERTED.clear();
        }
    }
}
