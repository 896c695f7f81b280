/*
 * Lets the user pick an app language from a list, previews a confirm label in that language, then
 * saves the pick and opens MainActivity. onCreate builds the ordered code list and hands it to
 * LanguageAdapter; row clicks go through OnItemSelectedListener to updatePreview, which stores the
 * pick in savedLanguage. Confirm taps go through applySelectionAndOpenMain, which persists the
 * locale only when the pick differs from selectedLanguage. A native ad is loaded into adContainer;
 * its close callback sets isReadyToAnimate, which the next onResume consumes to show the hint
 * bubble with a repeating bounce.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.AdListener
import app.ads.Navigator

import analytics.Analytics
import analytics.AnalyticsEvent

import ui.base.BaseActivity
import base.SavedState

import app.ui.binding.LanguageSelectBinding

import app.bridge.LanguageHostApi

import channel.ChannelProvider

import garvilio.adventuresync.pokewalker.GarviLioApplication
import garvilio.adventuresync.pokewalker.R

import display.DisplayUtils

import edge.EdgeToEdgeHelper

import java.util.Locale

import listener.OnItemSelectedListener


import app.points.RateHelper

import security2.IntegrityGuard

import app.strings.StringDecoder

import tracking.EventTracker

import tutorial.TutorialChecker

import app.util.AppUtils
import app.util.DebugLogger
import app.util.LocaleUtils
import app.util.StyledText
import app.util.SystemUiUtils

class LanguageSelectActivity : BaseActivity<LanguageSelectBinding>(), LanguageHostApi {

    /**
     * Set by onAdClosed and consumed by onResume, which shows the bubble once and resets it; it is
     * also cleared before MainActivity opens.
     */
    @SavedState private var isReadyToAnimate = false
    /**
     * Filled by loadLanguages in onCreate, which must run before setupViews reads it, or the
     * lateinit access throws.
     */
    private lateinit var languages: List<String>
    /**
     * Null until setupViews runs, so the ?. calls elsewhere yield null until then, and
     * isRtlSelected returns false.
     */
    private var adapter: LanguageAdapter? = null

    /**
     * Defaults to the first supported code; buildLanguageList replaces it with the device language
     * or its fallback.
     */
    private var initialLanguage: String = LocaleUtils.supportedLocaleCodes.first()
    /**
     * Code last applied; applySelectionAndOpenMain compares against it to skip saving when the
     * user kept the same language.
     */
    private var selectedLanguage: String? = LocaleUtils.supportedLocaleCodes.first()

    /**
     * Built once in onResume and reused on later resumes; hideHintView ends it.
     */
    private var bounceAnimator: ObjectAnimator? = null
    /**
     * Only read in onDestroy, where it gates the SCREEN_CLOSE event.
     */
    private var trackExit = false
    private var launchedMain = false
    /**
     * Written by updatePreview on each pick and reapplied to the adapter in
     * onRestoreInstanceState.
     */
    @SavedState private var savedLanguage: String? = null

    companion object {
        // Whether the language selection activity is currently active
        var isActive = false

        // Extras for MainActivity launch from language selection
        val EXTRA_FIRST_LAUNCH = StringDecoder.decode("GnMrZgBvBF8CYQlnE2EIZQ==", "testflag")
        val EXTRA_FROM_SELECT = StringDecoder.decode("GnMrZgBvBF8AZRBfE3MKcg==", "testflag")

        /**
         * Sets no intent flags, so the context passed in should be an Activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, LanguageSelectActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Tapping the bubble only hides it and stops the bounce, leaving the selection unapplied.
         */
        private fun onHintDismissClicked(activity: LanguageSelectActivity, v: View) {
            activity.hideHintView()
        }

        /**
         * Hides the bubble before applying, so the animator is ended before finish().
         */
        private fun onHintConfirmClicked(activity: LanguageSelectActivity, v: View) {
            activity.hideHintView()
            activity.applySelectionAndOpenMain()
        }

        private fun onConfirmClicked(activity: LanguageSelectActivity, v: View) {
            activity.applySelectionAndOpenMain()
        }

        /**
         * Arms the hint bubble; it only appears at the next onResume.
         */
        private fun onAdClosed(activity: LanguageSelectActivity) {
            activity.isReadyToAnimate = true
        }

        /**
         * Public entry point the adapter's listener calls after a row click.
         */
        fun refreshPreview(activity: LanguageSelectActivity) {
            activity.updatePreview()
        }

        fun logSplashDuration(context: Context) {
            // SplashActivity.getFirstSessionMillis() is divided by 1000 to get whole seconds, so 7300
            // becomes 7. The ranges share their end points, and `when` takes the first match, so
            // exactly 5 falls in the first bucket and 10 in the second. Negative values reach the
            // else branch.
            val splashSeconds = SplashActivity.getFirstSessionMillis() / 1000
            // The value is a launch-count prefix followed by a time bucket suffix, e.g. a later
            // launch with 7 s gets the second prefix and the second suffix.
            val durationValue = StringBuilder()

            // A launch count of exactly zero picks the first prefix; any other count picks the
            // second.
            if (RateHelper.getLaunchCount() == 0) {
                durationValue.append(StringDecoder.decode("Tg==", "testflag"))
            } else {
                durationValue.append(StringDecoder.decode("WQ==", "testflag"))
            }

            when {
                splashSeconds in 0L..5L -> durationValue.append(StringDecoder.decode("LDE=", "testflag"))
                splashSeconds in 5L..10L -> durationValue.append(StringDecoder.decode("LDI=", "testflag"))
                splashSeconds in 10L..15L -> durationValue.append(StringDecoder.decode("LDM=", "testflag"))
                splashSeconds in 15L..20L -> durationValue.append(StringDecoder.decode("LDQ=", "testflag"))
                else -> durationValue.append(StringDecoder.decode("LDU=", "testflag"))
            }

            Analytics.logValue(context.applicationContext, StringDecoder.decode("AHAYYQFoNnQHbWU=", "testflag"), durationValue.toString())
        }
    }

    /**
     * A null locale or any failure falls back to the activity's own resources, so the caller
     * always gets a string.
     */
    private fun getLocalizedString(locale: Locale?, resId: Int): String {
        if (locale == null) return getString(resId)
        return try {
            // Read through a context of its own, so the activity's configuration and assets keep
            // their locale.
            AppUtils.getLocalizedString(this, locale, resId)
        } catch (e: Exception) {
            getString(resId)
        }
    }

    /**
     * Returns the supported codes with one code moved to the front: the device-derived
     * initialLanguage when nothing was saved, otherwise the saved code. E.g. codes [a, b, c],
     * nothing saved, device language c gives [c, a, b]. remove followed by add(0) keeps a code
     * that is already present from appearing twice.
     */
    private fun buildLanguageList(): List<String> {
        val locale = LocaleUtils.getCurrentLocale()
        initialLanguage = locale.language
        val country = locale.country

        // A saved index of -1 means the user has never stored a choice.
        val noSaved = -1 == LocaleUtils.getSavedLocaleIndex(this)
        val localeCode = LocaleUtils.getLocaleCode(this)
        // Starting selectedLanguage at the current code means confirming without moving the
        // selection skips the save.
        selectedLanguage = localeCode

        val codesArray: Array<out String> = LocaleUtils.getLanguageCodes()
        val mutable: MutableList<String> = codesArray.toMutableList()

        // One language-and-country pair maps to a region-qualified code instead of the bare
        // language code.
        if (TextUtils.equals(StringDecoder.decode("CWg=", "testflag"), initialLanguage) &&
            TextUtils.equals(country, StringDecoder.decode("J1c=", "testflag"))) {
            initialLanguage = StringDecoder.decode("CWgrVFc=", "testflag")
        } else if (!mutable.contains(initialLanguage)) {
            initialLanguage = LocaleUtils.supportedLocaleCodes[0]
        }

        if (noSaved) {
            mutable.remove(initialLanguage)
            mutable.add(0, initialLanguage)
        } else {
            mutable.remove(localeCode)
            mutable.add(0, localeCode)
        }
        return mutable
    }

    /**
     * Hides the whole ad frame, including its loading animation.
     */
    private fun hideLoadingView() {
        binding.flAdContainer.visibility = View.GONE
    }

    private fun hideHintView() {
        binding.flBubble.visibility = View.GONE
        bounceAnimator?.end()
    }

    private fun loadLanguages() {
        languages = buildLanguageList()
    }

    /**
     * Wires the three click targets, then builds a vertical list from a copy of languages, so the
     * adapter holds its own list.
     */
    private fun setupViews() {
        binding.flBubble.setOnClickListener { v -> onHintDismissClicked(this, v) }
        binding.ivStart.setOnClickListener { v -> onHintConfirmClicked(this, v) }
        binding.ivStartNormal.setOnClickListener { v -> onConfirmClicked(this, v) }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = layoutManager

        val data = languages.toMutableList()
        adapter = LanguageAdapter(this, data, object : OnItemSelectedListener {
            override fun onItemSelected(position: Int) {
                refreshPreview(this@LanguageSelectActivity)
            }
        })
        binding.recyclerView.adapter = adapter
    }

    /**
     * Four codes count as right-to-left here; a null adapter yields null, which matches none, so
     * the result is false.
     */
    private fun isRtlSelected(): Boolean {
        val sel = adapter?.getSelectedLanguage()
        return sel == StringDecoder.decode("EnI=", "testflag") ||
               sel == StringDecoder.decode("Gnc=", "testflag") ||
               sel == StringDecoder.decode("FWE=", "testflag") ||
               sel == StringDecoder.decode("BnI=", "testflag")
    }

    /**
     * Records the current pick and relabels the bubble in that language. The bubble's direction
     * checks only two of the four codes used by isRtlSelected. Any exception is printed and leaves
     * the previous text in place.
     */
    private fun updatePreview() {
        try {
            savedLanguage = adapter?.getSelectedLanguage()
            val codes = LocaleUtils.supportedLocaleCodes
            val idx = codes.indexOf(savedLanguage)
            val locale = LocaleUtils.localeForIndex(idx)

            val sel = savedLanguage
            if (sel == StringDecoder.decode("EnI=", "testflag") ||
                sel == StringDecoder.decode("FWE=", "testflag")) {
                binding.clBubble.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                binding.clBubble.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            // The label is read through the selected locale rather than the app's current one, so
            // the user sees the wording before confirming.
            val localizedConfirm = getLocalizedString(locale, R.string.step4_click_to_confirm)
            binding.tvPop.text = localizedConfirm
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tracks the tap, persists and applies the new locale only if it changed, then starts
     * MainActivity in a new task with both extras set and finishes this screen. Exceptions are
     * printed, and the screen stays open.
     */
    private fun applySelectionAndOpenMain() {
        try {
            EventTracker.track(this, StringDecoder.decode("H2EaZy1uDHh0", "testflag"))
            val newSel = adapter?.getSelectedLanguage()
            if (newSel != selectedLanguage) {
                binding.tvTitle.text = getString(R.string.language_title)
                val idx = LocaleUtils.supportedLocaleCodes.indexOf(newSel)
                // The position within supportedLocaleCodes is persisted, not the code string.
                LocaleUtils.saveLocaleIndex(this, idx)
                val appliedCtx = LocaleUtils.applyLocale(this)
                selectedLanguage = newSel
                // The context returned by applyLocale becomes the application-wide context, so
                // later lookups through it use the new locale.
                GarviLioApplication.setAppContext(appliedCtx)
            }
            // Cleared so the hint bubble does not show again if this activity resumes before it is
            // destroyed.
            isReadyToAnimate = false
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(EXTRA_FIRST_LAUNCH, true)
            intent.putExtra(EXTRA_FROM_SELECT, true)
            startActivity(intent)
            finish()
            // finish() does not destroy synchronously, so onDestroy still sees this as true and
            // skips logSplashDuration.
            launchedMain = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In full-screen mode the ad card loses all margins and its corner radius, so it fills its
     * parent. The cast requires the card's parent to be a FrameLayout; null layout params throw
     * with the decoded message.
     */
    private fun applyFullscreenLayout() {
        if (StyledText.isNotLocked()) {
            Log.e(StringDecoder.decode("NWwBdAZlG0UAYxV5FnQsbwlmWGc=", "testflag"),
                StringDecoder.decode("AGUAQRZCCG4AZRVQB3IKbhNWWGVFOiA=", "testflag") +
                        ChannelProvider.isFullScreen(this))
        }

        if (ChannelProvider.isFullScreen(this)) {
            binding.adLoadingView.visibility = View.GONE
            val lp = binding.adCard.layoutParams
            ((lp ?: throw NullPointerException(StringDecoder.decode("HXUYbFJjCG4AbxMgBGVPYwZzRSBGb39uG25IbgZsGCAHeQRlUmEHZBxvDmRIdwZkAGVFLnRyPm0RTAR5HHUALj9hDW8HdDlhHGEKcw==",
                    "testflag"))) as FrameLayout.LayoutParams)
                .apply {
                    marginStart = 0
                    marginEnd = 0
                    topMargin = 0
                    bottomMargin = 0
                }
            binding.adCard.layoutParams = lp
            binding.adCard.radius = 0f
        }
    }

    /**
     * Stops and hides the loading animation once an ad is showing, and mirrors the ad container
     * for right-to-left picks.
     */
    private fun hideLottieAndApplyDirection() {
        val anim = binding.adLoadingView
        anim.visibility = View.GONE
        anim.pauseAnimation()
        anim.cancelAnimation()
        anim.clearAnimation()
        binding.adContainer.layoutDirection = if (isRtlSelected()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    override fun createBinding() = LanguageSelectBinding.inflate(layoutInflater)

    /**
     * Hides the ad frame; the debug log is written only when StyledText.isNotLocked() is true.
     */
    override fun onBegin() {
        if (StyledText.isNotLocked()) {
            DebugLogger.getInstance().logError(
                StringDecoder.decode("NWwBdAZlG0UAYxV5FnQsbwlmWGc=", "testflag"),
                StringDecoder.decode("G2kQZTFhG2Q4aQJ3MWgKbiFhWGxXZH8sVGkWQRdqAXMHQWQ=", "testflag") +
                        ChannelProvider.isFullScreen(this))
        }
        hideLoadingView()
    }

    /**
     * Layout type 1 is used for full screen and 3 otherwise. Nothing else happens unless an ad is
     * already loaded; then the close listener is set, the frame is shown, and the loading
     * animation is hidden only if showIn succeeds.
     */
    override fun onEnd() {
        val fullScreen = ChannelProvider.isFullScreen(this)
        DebugLogger.getInstance().logError(
            StringDecoder.decode("NWwBdAZlG0UAYxV5FnQsbwlmWGc=", "testflag"),
            StringDecoder.decode("AGgbdzFhG2QvZEcsRmkcQQNqRHNGQTs6", "testflag") + fullScreen)

        Navigator.setLayoutType(if (fullScreen) 1 else 3)
        if (Navigator.isLoaded()) {
            val adContainer = binding.adContainer
            // Closing the ad arms the hint bubble for the next onResume.
            Navigator.setListener(object : AdListener() { override fun onAdClosed() = onAdClosed(this@LanguageSelectActivity) })
            binding.flAdContainer.visibility = View.VISIBLE
            binding.adLoadingView.visibility = View.GONE
            if (Navigator.showIn(this, adContainer)) {
                hideLottieAndApplyDirection()
            }
        }
    }

    override fun getScreenName() = StringDecoder.decode("H2EaZw==", "testflag")

    /**
     * Ad resources are released with the application context after the screen is finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        cleanUpAds()
    }

    private fun cleanUpAds() {
        Navigator.destroy(applicationContext)
    }

    /**
     * Order matters: languages must load before setupViews builds the adapter, and the full-screen
     * margins are applied before the ad load starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        IntegrityGuard.verifyIntegrity(this)
        SystemUiUtils.setSystemUiFlag(this, true)
        SystemUiUtils.setTransparentBars(this)
        Analytics.logEvent(this, AnalyticsEvent.SCREEN_OPEN)
        LanguageHostApi.setListener(this)
        loadLanguages()
        setupViews()
        isActive = true
        applyFullscreenLayout()
        // The native ad loads as the screen opens and shows in its container once it arrives.
        Navigator.loadAd(this, binding.adContainer)
        // Once the tutorial is finished, the ad frame and its loading animation stay hidden from
        // the start.
        if (TutorialChecker.isFinished(this)) {
            hideLoadingView()
            binding.adLoadingView.apply {
                visibility = View.GONE
                cancelAnimation()
                clearAnimation()
            }
        }
    }

    /**
     * The splash duration is logged only when this screen closes without opening MainActivity. The
     * host listener is cleared and the ad destroyed after super.onDestroy().
     */
    override fun onDestroy() {
        if (!launchedMain) {
            logSplashDuration(this)
        }
        if (trackExit) {
            Analytics.logEvent(this, AnalyticsEvent.SCREEN_CLOSE)
        }
        isActive = false
        super.onDestroy()
        LanguageHostApi.clearListener()
        Navigator.destroy(this)
    }

    /**
     * Runs after onCreate, so the adapter exists; the restored savedLanguage re-highlights its
     * row.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        DebugLogger.getInstance().logDebug(
            StringDecoder.decode("EmQrbB1nRD49cAthFWgpdQtscGQ=", "testflag"),
            StringDecoder.decode("lYHW5daNgKHb6fqiibzjaRRDXWlRa389IA==", "testflag") + isReadyToAnimate +
                    StringDecoder.decode("X3IRcwZvG2UtbwNlRj0g", "testflag") + savedLanguage)
        savedLanguage?.let { language ->
            adapter?.selectLanguage(language)
        }
    }

    /**
     * Clearing launchedMain here means a screen that resumes after launching MainActivity logs the
     * splash duration when it is later destroyed.
     */
    override fun onResume() {
        super.onResume()
        launchedMain = false
        if (isReadyToAnimate) {
            binding.flBubble.visibility = View.VISIBLE
            val target = binding.clBubble
            if (bounceAnimator == null) {
                // The target value is 4 dp converted to pixels and negated.
                val translation = DisplayUtils.dpToPx(this, 4f) * -1f
                bounceAnimator = ObjectAnimator.ofFloat(
                    target,
                    StringDecoder.decode("B3IVbgFsCHQHbwlZ", "testflag"),
                    translation
                ).apply {
                    // REVERSE with INFINITE repeats moves the bubble to the target and back, 750
                    // ms each way, until hideHintView ends it.
                    duration = 750L
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = AccelerateDecelerateInterpolator()
                }
            }
            bounceAnimator?.start()
            isReadyToAnimate = false
        }
    }

    /**
     * Looks up the three row views once per holder, so binding does not search the layout again.
     */
    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemRoot: View = itemView.findViewById(R.id.cl_item_root)
        private val languageName: TextView = itemView.findViewById(R.id.tv_guide_language)
        private val flagText: TextView = itemView.findViewById(R.id.tv_flag)

        fun getFlagText(): TextView = flagText
        fun getItemRoot(): View = itemRoot
        fun getLanguageName(): TextView = languageName
    }

    /**
     * Single-choice list in which selectedIndex is a position in languages. It starts at the
     * current locale code's position, or -1 when that code is not in the list, which leaves no row
     * highlighted.
     */
    class LanguageAdapter(
        private val context: Context,
        private val languages: List<String>,
        private val onItemSelectedListener: OnItemSelectedListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var selectedIndex: Int
        private val localizedNames: MutableMap<String, String>

        init {
            val currentCode = LocaleUtils.getLocaleCode(context)
            selectedIndex = languages.indexOf(currentCode)

            localizedNames = mutableMapOf()
            val codes = LocaleUtils.supportedLocaleCodes
            val names = LocaleUtils.getLocaleNames()
            // Display names are mapped only when both arrays have the same size; otherwise the map
            // stays empty and rows show no name.
            if (codes.size == names.size) {
                for (code in codes) {
                    val name = names[codes.indexOf(code)]
                    localizedNames[code] = name
                }
            }
        }

        companion object {
            // Moves the selection to the clicked row and notifies the listener
            private fun onItemClick(adapter: LanguageAdapter, holder: RecyclerView.ViewHolder, v: View) {
                // Clicking the row that is already selected does nothing and does not notify the
                // listener.
                if (adapter.selectedIndex == holder.adapterPosition) {
                    return
                }
                // Both the old and the new rows are rebound, so the highlight moves without
                // redrawing the whole list.
                adapter.notifyItemChanged(adapter.selectedIndex)
                adapter.notifyItemChanged(holder.adapterPosition)
                adapter.selectedIndex = holder.adapterPosition
                adapter.onItemSelectedListener.onItemSelected(adapter.selectedIndex)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_adapter_guide_language, parent, false)
            return LanguageViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is LanguageViewHolder) {
                // Reads holder.adapterPosition rather than the position argument.
                val displayName = localizedNames[languages[holder.adapterPosition]]
                holder.getLanguageName().text = displayName
                holder.getFlagText().text = flagForLanguage(languages[holder.adapterPosition])
                if (selectedIndex == holder.adapterPosition) {
                    holder.getItemRoot().setBackgroundResource(R.drawable.bg_select_language_item_selected)
                    holder.getLanguageName().setTextColor(context.getColor(R.color.white))
                } else {
                    holder.getItemRoot().setBackgroundResource(R.drawable.bg_select_language_item)
                    holder.getLanguageName().setTextColor(context.getColor(R.color.color_2b2c2c))
                }
            }
            // A new click listener replaces the old one on every bind.
            holder.itemView.setOnClickListener { v ->
                onItemClick(this, holder, v)
            }
        }

        override fun getItemCount() = languages.size

        /**
         * Six codes have their own flag string; any other code gets the same string as the sixth
         * case.
         */
        private fun flagForLanguage(code : String) : String {
            when (code) {
                StringDecoder.decode("CWgrVFc=", "testflag") -> return StringDecoder.decode("g5/zuYKf7rw=", "testflag")
                StringDecoder.decode("GG8=", "testflag") -> return StringDecoder.decode("g5/zsIKf7rc=", "testflag")
                StringDecoder.decode("GWE=", "testflag") -> return StringDecoder.decode("g5/zr4Kf7rU=", "testflag")
                StringDecoder.decode("GnQ=", "testflag") -> return StringDecoder.decode("g5/zroKf7rk=", "testflag")
                StringDecoder.decode("FXI=", "testflag") -> return StringDecoder.decode("g5/zq4Kf7rc=", "testflag")
                StringDecoder.decode("Fm4=", "testflag") -> return StringDecoder.decode("g5/zuoKf7rg=", "testflag")
                else -> {
                    return StringDecoder.decode("g5/zuoKf7rg=", "testflag")
                }
            }

        }

        fun getSelectedLanguage() = languages[selectedIndex]

        /**
         * An unknown code sets the index to -1. The whole list is rebound, but the listener is not
         * called, so the preview text is not refreshed.
         */
        fun selectLanguage(code: String) {
            selectedIndex = languages.indexOf(code)
            notifyDataSetChanged()
        }
    }
}
