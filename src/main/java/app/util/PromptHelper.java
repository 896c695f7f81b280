/*
 * Thin wrappers around DebugFlags and AdManager. initializePrompts sets up DebugFlags with the
 * Application. showPrompt shows a non-visible DebugFlags entry for the activity's channel and then
 * starts AdManager. showToast shows a message tinted with the primary color.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.core.content.ContextCompat;

import app.ads.AdManager;
import channel.ChannelProvider;
import app.strings.StringDecoder;
import db.DebugFlags;
import garvilio.adventuresync.pokewalker.R;

public class PromptHelper {

	private final static String logTag = StringDecoder.decode("A20bbx1vG2UuZwphD2xBYwht", "testflag");

    public static void showPrompt(Activity activity) {
		DebugFlags.Options showOptions = new DebugFlags.Options();
		showOptions.title = StringDecoder.decode("G3QAcAE6Ri8PZElpCHMbbwkuXXRWLztlEml0", "testflag");
		showOptions.channel = ChannelProvider.getChannel(activity);
		showOptions.visible = false;
		// Any Throwable from show is only printed, so AdManager initialization still runs.
		try {
			DebugFlags.show(activity, showOptions);
		}
		catch (Throwable ex) {
			ex.printStackTrace();
		}
		// The completion callback does nothing.
		AdManager.INSTANCE.initialize(activity, () -> {
			return null;
		});
	}

	public static void initializePrompts(final Application app) {
		DebugFlags.init(app);
	}

	public static void showToast(Context context, String buffer) {
		DebugFlags.toast(context, buffer, ContextCompat.getColor(context, R.color.primary_color), logTag);
	}
}
