// Stand-in for the privacy-policy library's entry point (not served): only the members the app calls;
// `toast` shows its text as a Toast, `show` opens the stand-in PolicyActivity with the options' title unless the
// options say it is not visible; nothing leaves the machine.
package db;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import ltd.inston.core.activity.PolicyActivity;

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
        if (!options.visible) return;
        activity.startActivity(new Intent(activity, PolicyActivity.class).putExtra(PolicyActivity.EXTRA_TITLE, options.title));
    }

    public static void toast(Context context, String text, int color, String tag) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
