// Stand-in for Google Fit's FitnessOptions (play-services-fitness is not served): the sign-in extension that names
// the data types the app asks access to; it only keeps them.
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final List<DataType> types;

    private FitnessOptions(List<DataType> types) {
        this.types = types;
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
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        return new ArrayList<>();
    }

    public static final class Builder {
        private final List<DataType> types = new ArrayList<>();

        public Builder addDataType(DataType type, int access) {
            types.add(type);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(types);
        }
    }
}
