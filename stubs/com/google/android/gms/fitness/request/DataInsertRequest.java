// Stand-in for Google Fit's request.DataInsertRequest (play-services-fitness is not served): the session and the
// data sets of one insert, as the app builds it (setSession included).
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataInsertRequest {
    private final Session session;
    private final List<DataSet> dataSets;

    private DataInsertRequest(Session session, List<DataSet> dataSets) {
        this.session = session;
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public Session getSession() {
        return session;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public static final class Builder {
        private Session session;
        private final List<DataSet> dataSets = new ArrayList<>();

        public Builder setSession(Session session) {
            this.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            dataSets.add(dataSet);
            return this;
        }

        /**
         * Builds with no data set or with empty ones, whereas the SDK's build requires a data set
         * with data points.
         */
        public DataInsertRequest build() {
            return new DataInsertRequest(session, new ArrayList<>(dataSets));
        }
    }
}
