/*
 * Walks the app's launch under Robolectric screen by screen and reports each screen through out. A
 * launch resolves the launcher activity, idles through its animations, sends the prepare message
 * over an in-process messenger, follows the ad activity if one was started, then opens the
 * activity the splash started next unless GUARDED lists it. The TimeFormatter mock set in init
 * stays in force until close, so callers must close the path. pngCount carries over between
 * launches, so file names stay unique.
 */
package garvilio.adventuresync.pokewalker.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.bridge.SplashHostApi
import app.util.TimeFormatter
import io.mockk.every
import io.mockk.mockkStatic
import io.mockk.unmockkStatic
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import com.google.android.gms.ads.AdActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Calendar

/**
 * The app's start as Android runs it, with Robolectric as the host: the launcher intent from the
 * manifest opens the splash; the host (in the app, a Flutter engine) asks the splash through its
 * SplashHostApi channel to prepare, which shows the consent form when it is required, then the splash ad
 * (its AdActivity over the splash, followed until it finishes) or moves on; the screen the splash hands
 * over to is opened unless a signature check stands at its start (the check stays in force, so the
 * path stops there). Each screen is reported with its class and visible texts, and drawn to a PNG
 * when [pngDir] is set.
 *
 * One failure of the hidden strings is answered here, for this path alone: TimeFormatter.isSameDay
 * builds a SimpleDateFormat from a hidden pattern, which is no pattern under the stand-in decoder
 * and throws in the splash's onCreate on every launch. Until [close], the path answers isSameDay by
 * calendar day. Signature checks are not touched: the path stops before a guarded screen.
 */
class StartPath(private val pngDir: File? = null, private val out: (String) -> Unit = ::println) : AutoCloseable {

    init {
        mockkStatic(TimeFormatter::class)
        // answers passes the two millisecond arguments to sameDay, so isSameDay becomes a plain
        // calendar comparison.
        every { TimeFormatter.isSameDay(any(), any()) } answers { sameDay(firstArg(), secondArg()) }
    }

    override fun close() = unmockkStatic(TimeFormatter::class)

    /**
     * Compares year and day of year in the default time zone; e.g. 23:59 and 00:01 on the next day
     * differ in day of year, so the result is false.
     */
    private fun sameDay(one: Long, two: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = one }
        val b = Calendar.getInstance().apply { timeInMillis = two }
        return a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]
    }

    /** One screen reached: its class and the texts shown on it. */
    data class Screen(val activity: Activity, val texts: List<String>)

    /** What one launch reached: the screens opened, and the guarded screen it stopped before. */
    data class Launch(val screens: List<Screen>, val stoppedAt: String?, val guard: String?)

    /**
     * Counts saved PNGs across every launch of this path and gives each file its numeric prefix.
     */
    private var pngCount = 0

    fun launch(label: String): Launch {
        val context = RuntimeEnvironment.getApplication()
        // Resolved from the manifest's launcher entry, so the walk starts wherever that entry
        // points.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: error("the manifest has no launcher activity")
        out("== $label: launcher intent -> ${intent.component?.className}")
        val splashController = openController(intent)
        val splash = splashController.get()
        // The splash is reported right after setup, before its animations have run.
        val screens = mutableListOf(report(splash))

        // The splash's animations run (new user: the single icon, others: the circles and the logo).
        idle(2500)
        // Prepare is sent only after the 2.5 s of animations, and a further second of idling lets
        // the work it starts run before the ad check.
        askToPrepare()
        idle(1000)
        // An ad screen, when there is one, is listed between the splash and the next screen.
        followAd(splashController)?.let { screens += it }

        // nextStartedActivity takes the intent off the queue; once followAd has taken any ad
        // intent, what is left is the hand-over target. With none, the launch ends with the
        // screens reached so far.
        val next = shadowOf(splash).nextStartedActivity ?: run {
            out("   the splash did not hand over")
            return Launch(screens, null, null)
        }
        val target = next.component!!.className
        out("   hand-over: ${splash.javaClass.simpleName} -> $target (splash finishing: ${splash.isFinishing})")
        // A guarded target is never opened; the Launch records it and the name of its check
        // instead.
        GUARDED[target]?.let { guard ->
            out("   $target is behind a signature check ($guard): it ends the process unless the app carries its maker's certificate; stopping here")
            return Launch(screens, target, guard)
        }
        screens += report(open(next))
        return Launch(screens, null, null)
    }

    private fun open(intent: Intent): Activity = openController(intent).get()

    /**
     * The class is loaded by the name in the intent. setup takes the activity through create,
     * start, post-create, resume and visible, then window focus is given and 100 ms idled so work
     * waiting on focus runs.
     */
    private fun openController(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controller.windowFocusChanged(true)
        idle(100)
        return controller
    }

    /**
     * The ad's own activity, when the splash started one (Mobile Ads' AdActivity), as Android runs it:
     * it opens over the paused splash, and once it has finished the splash resumes.
     */
    private fun followAd(splash: ActivityController<out Activity>): Screen? {
        // peek leaves an intent that is not the ad's in place, so launch can still read it as the
        // hand-over.
        val started = shadowOf(splash.get()).peekNextStartedActivity()
        if (started?.component?.className != AdActivity::class.java.name) return null
        // Takes the ad intent off the queue so the nextStartedActivity in launch sees the intent
        // behind it.
        shadowOf(splash.get()).nextStartedActivity
        out("   ${splash.get().javaClass.simpleName} -> ${AdActivity::class.java.name} (the ad, over the splash)")
        // The splash is paused before the ad opens and resumed only after the ad is destroyed, the
        // lifecycle order of an activity covered by another.
        splash.pause()
        val ad = Robolectric.buildActivity(AdActivity::class.java, started).setup()
        val screen = report(ad.get())
        idle(100)
        // Reports whether the ad finished itself within the 100 ms; it is torn down either way.
        out("   ad finished: ${ad.get().isFinishing}")
        ad.pause().stop().destroy()
        splash.resume()
        idle(100)
        return screen
    }

    /** The host's side of the splash's SplashHostApi channel: the prepare message. */
    private fun askToPrepare() {
        // A new messenger for each launch; register puts the splash's handlers on it, so the send
        // below reaches them on this thread.
        val messenger = HostMessenger()
        SplashHostApi.register(messenger)
        // The message body is null and the reply is only printed.
        BasicMessageChannel<Any?>(messenger, PREPARE_CHANNEL, StandardMessageCodec()).send(null) { reply ->
            out("   host: prepare -> $reply")
        }
    }

    private fun report(activity: Activity): Screen {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        out("   screen: ${activity.javaClass.name}")
        texts.forEach { out("     \"$it\"") }
        pngDir?.let { savePng(activity, root, it) }
        return Screen(activity, texts)
    }

    private fun collectTexts(view: View, into: MutableList<String>) {
        // isShown also checks every ancestor, so a hidden view's whole subtree is skipped.
        if (!view.isShown) return
        // Texts are collected depth-first in child order, and blank ones are left out.
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }

    private fun savePng(activity: Activity, root: View, dir: File) {
        // A root that was never laid out has zero size, and createBitmap rejects a zero dimension,
        // so the root is measured and laid out at the display size first.
        if (root.width == 0 || root.height == 0) {
            val metrics = activity.resources.displayMetrics
            root.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        dir.mkdirs()
        // Names look like 3-MainActivity.png, with the counter first so each file shows its place
        // in the walk.
        val file = File(dir, "${++pngCount}-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out("     png: ${file.path}")
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A messenger inside this process: a message sent on a channel goes straight to its handler. */
    private class HostMessenger : BinaryMessenger {
        // One handler per channel name; registering the same name again replaces the earlier
        // handler.
        private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()
        override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            // getValue throws when no handler holds the channel, so a wrong channel name stops the
            // walk with an exception.
            handlers.getValue(channel).onMessage(message) { callback?.reply(it) }
        }
        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }

    /**
     * PREPARE_CHANNEL must equal the name SplashHostApi.register uses, or HostMessenger finds no
     * handler; GUARDED is keyed by the class name as the hand-over intent carries it.
     */
    companion object {
        /** SplashHostApi's prepare channel, as SplashHostApi.register names it. */
        private const val PREPARE_CHANNEL = "F2UCLhRsHHQaZRUuFmkIZQhuH05TdDZ2EVMVbBJzHEEDaVpzGm8eQWQ="

        /** Screens whose onCreate begins with a signature check, and that check. */
        val GUARDED = mapOf(
            "garvilio.adventuresync.pokewalker.view.activity.LanguageSelectActivity" to "security2.IntegrityGuard.verifyIntegrity"
        )
    }
}
