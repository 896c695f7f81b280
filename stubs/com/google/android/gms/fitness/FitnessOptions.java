// Stand-in for Google Fit's FitnessOptions (play-services-fitness is not served): the sign-in extension that names
// the data types the app asks access to; it implies the OAuth scopes Google Fit documents for them and their access.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Set<Scope> scopes;

    private FitnessOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        // Always empty here, whereas the SDK's bundle carries the requested data types.
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>(scopes);
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        /** Distance is location data; step counts and activity segments are activity data. */
        public Builder addDataType(DataType type, int access) {
            // Every type but distance maps to activity scopes here; the SDK gives other types
            // their own scopes, such as body for heart rate.
            String group = type == DataType.TYPE_DISTANCE_DELTA ? "location" : "activity";
            scopes.add(new Scope("https://www.googleapis.com/auth/fitness." + group + (access == ACCESS_WRITE ? ".write" : ".read")));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(scopes);
        }
    }
}
