// Stand-in for Firebase Storage's StorageMetadata (not served): custom key/value metadata plus the size and update
// time of a stored object.
package com.google.firebase.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class StorageMetadata {
    final Map<String, String> custom = new LinkedHashMap<>();
    long sizeBytes;
    long updatedTimeMillis;
    String path;

    public String getCustomMetadata(String key) {
        return custom.get(key);
    }

    public Set<String> getCustomMetadataKeys() {
        return custom.keySet();
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getUpdatedTimeMillis() {
        return updatedTimeMillis;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setCustomMetadata(String key, String value) {
            metadata.custom.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own object, so later setCustomMetadata calls still change it;
         * Firebase's build makes a new StorageMetadata.
         */
        public StorageMetadata build() {
            return metadata;
        }
    }
}
