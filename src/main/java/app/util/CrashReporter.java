/*
 * Writes error reports to a log file through XLog. reportError is synchronized, so initialize and
 * the write never run concurrently. It swallows any Exception or Error, so reporting never throws
 * back to the caller. initialize configures XLog on the first call and again whenever the checked
 * file is missing.
 */
package app.util;

import java.io.File;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import app.strings.StringDecoder;

public class CrashReporter {
    private static boolean initialized = false;

    private static void initialize() {
        File logFile = new File(CacheUtils.getDefaultDataPath() + StringDecoder.decode("XGMGYQFoR2wBZw==", "testflag"));
        // A missing file at the checked path forces reinitialization even after the first call, so
        // logging resumes once the file is deleted.
        if (!initialized || !logFile.exists()) {
            LogConfiguration config = (new LogConfiguration.Builder())
                    .tag(StringDecoder.decode("aQ==", "testflag"))
                    .build();
            FilePrinter.Builder printerBuilder = new FilePrinter.Builder(CacheUtils.getDefaultDataPath());
            // The name generator returns one fixed name and reports it as not changeable, so every
            // entry goes to the same file rather than rotating by level or time.
            FileNameGenerator nameProvider = new FileNameGenerator() {
                @Override
                public boolean isFileNameChangeable() {
                    return false;
                }

                @Override
                public String generateFileName(int level, long time) {
                    return StringDecoder.decode("EHIVcxouBW9n", "testflag");
                }
            };
            XLog.init(config, printerBuilder.fileNameGenerator(nameProvider)
                    .cleanStrategy(new FileLastModifiedCleanStrategy(259200000L))
                    .flattener(new PatternFlattener(StringDecoder.decode("CGRUeQt5EC0jTUpkAiAnSF1tXDpBc3FTJ1MYIAhsCS8IdAk6UnsEfQ==", "testflag")))
                    .build());
        }

        initialized = true;
    }

    public synchronized static void reportError(String message, Throwable error) {
        try {
            initialize();
            XLog.e(message, error);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }
}
