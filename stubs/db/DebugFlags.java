// Stand-in for the privacy-policy library's entry point (not served): only the members the app calls;
// it shows no policy page and no toast, and nothing leaves the machine.
package db;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class DebugFlags {
    private DebugFlags() {}

    public static class Options {
        public String title;
        public String channel;
        public boolean visible;
    }

    public static void init(Application app) {
    }

    public static void show(Activity activity, Options options) {
    }

    public static void toast(Context context, String text, int color, String tag) {
    }
}
