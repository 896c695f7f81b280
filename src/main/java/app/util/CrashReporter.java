package app.util;

import java.io.File;

import app.cleanup.ExpiryPolicy;
import app.format.Tag;
import app.logging.LogConfig;
import app.logging.Logger;
import app.naming.NameProvider;
import app.printer.CacheConfig;
import app.strings.StringDecoder;

public class CrashReporter {
    private static boolean initialized = false;

    /**
     * Sets up the Logger again on the first call and whenever the log file is missing, for example
     * after the data path was cleared.
     */
    private static void initialize() {
        File logFile = new File(CacheUtils.getDefaultDataPath() + StringDecoder.decode("XGMGYQFoR2wBZw==", "testflag"));
        if (!initialized || !logFile.exists()) {
            LogConfig config = (new LogConfig.LogConfigBuilder())
                    .tag(StringDecoder.decode("aQ==", "testflag"))
                    .build();
            CacheConfig.CacheConfigBuilder printerBuilder = new CacheConfig.CacheConfigBuilder(CacheUtils.getDefaultDataPath());
            NameProvider nameProvider = new NameProvider() {
                @Override
                public boolean isChangeable() {
                    return false;
                }

                @Override
                public String generateName(int level, long time) {
                    return StringDecoder.decode("EHIVcxouBW9n", "testflag");
                }
            };
            Logger.init(config, printerBuilder.nameProvider(nameProvider)
                    .expiryPolicy(new ExpiryPolicy(259200000L))
                    .tag(new Tag(StringDecoder.decode("CGRUeQt5EC0jTUpkAiAnSF1tXDpBc3FTJ1MYIAhsCS8IdAk6UnsEfQ==", "testflag")))
                    .build());
        }

        initialized = true;
    }

    /**
     * Synchronized, so the initialized check and the Logger setup run for one caller at a time.
     * Exceptions and Errors are printed, never passed to the caller.
     */
    public synchronized static void reportError(String message, Throwable error) {
        try {
            initialize();
            Logger.error(message, error);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }
}
