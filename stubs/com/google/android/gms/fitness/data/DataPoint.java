// Stand-in for Google Fit's data.DataPoint (play-services-fitness is not served): one value of one field over a
// time interval, from one data source.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataSource dataSource;
    private final Field field;
    private final Number value;
    private final long startNanos;
    private final long endNanos;

    private DataPoint(Builder b) {
        dataSource = b.dataSource;
        field = b.field;
        value = b.value;
        startNanos = b.startNanos;
        endNanos = b.endNanos;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    /** The value set for field, or null when none was set. */
    public Value getValue(Field field) {
        return field == this.field && value != null ? new Value(value) : null;
    }

    public static final class Value {
        private final Number number;

        Value(Number number) {
            this.number = number;
        }

        /**
         * Converts whichever number was set; the SDK's Value throws when the stored format
         * differs.
         */
        public int asInt() {
            return number.intValue();
        }

        public float asFloat() {
            return number.floatValue();
        }
    }

    public static final class Builder {
        private final DataSource dataSource;
        private Field field;
        private Number value;
        private long startNanos;
        private long endNanos;

        private Builder(DataSource dataSource) {
            this.dataSource = dataSource;
        }

        /**
         * Each setField call replaces the one field and value held here, whereas the SDK keeps a
         * value for every field of the type.
         */
        public Builder setField(Field field, int value) {
            this.field = field;
            this.value = value;
            return this;
        }

        public Builder setField(Field field, float value) {
            this.field = field;
            this.value = value;
            return this;
        }

        public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
            startNanos = unit.toNanos(startTime);
            endNanos = unit.toNanos(endTime);
            return this;
        }

        public DataPoint build() {
            return new DataPoint(this);
        }
    }
}
