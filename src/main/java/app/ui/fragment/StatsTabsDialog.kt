/*
 * Shows a bottom-anchored dialog with two tabbed pages (distance and steps) and a cancel and a
 * done button. onCreateView builds the pager first and then the tabs, because the tabs take their
 * titles from the pager's adapter. The done button hands the click to whichever page is showing.
 * The page fragments live in the pages array, which both the adapter and the done handler index by
 * pager position. PageChangeLogger logs pager events only while StyledText.isNotLocked() is true.
 */
package app.ui.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.font.FontProvider
import app.guard.AppIntegrityChecker
import app.util.DebugLogger
import app.points.SyncSettings
import app.sdk.SdkInitializer
import app.strings.StringDecoder
import app.ui.binding.TargetSelectDialogBinding
import app.util.AppUtils
import app.util.StyledText
import com.google.android.material.tabs.TabLayout
import garvilio.adventuresync.pokewalker.R

class StatsTabsDialog : DialogFragment() {

    private lateinit var binding: TargetSelectDialogBinding
    /**
     * The page instances are created once, with the dialog. Their order (distance, then steps)
     * must match the titles in TabsAdapter. The distance page's callback disables the done button
     * whenever it passes true.
     */
    private val pages: Array<Fragment> = arrayOf<Fragment>(DistanceGoalFragment {
        binding.doneText.isEnabled = !it
    }, StepGoalFragment())

    /**
     * Forwards the done click to the visible page, but only if that page implements
     * View.OnClickListener. A page that does not leaves the dialog open and the click has no
     * effect.
     */
    private fun clickCurrentPage() {
        val fragment = this.pages[binding.viewPager.currentItem]
        if (fragment is View.OnClickListener) {
            fragment.onClick(binding.doneText)
            dismiss()
        }
    }

    /**
     * Must run after setupViewPager: setupWithViewPager creates one tab per adapter page, so
     * getTabAt below would find no tabs without an adapter.
     */
    private fun setupTabs() {
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // All three callbacks restyle the tab, so the old tab gets the normal font and the new one
        // gets the selected font.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabTypeface(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabTypeface(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTabTypeface(tab)
            }
        })
        // The first tab is preselected when the stored mode matches, the second one otherwise
        val showFirstTab = SyncSettings.settings.kind == StringDecoder.decode("F2kHdBNuCmU=", "testflag")
        // The safe call skips the selection if the tab index does not exist.
        binding.tabLayout.getTabAt(if (showFirstTab) 0 else 1)?.select()
        binding.tvCancel.setOnClickListener(View.OnClickListener { v -> handleCloseClick(v) })
        binding.doneText.setOnClickListener(View.OnClickListener { v -> handleStartClick(v) })
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    private fun handleStartClick(view: View) {
        clickCurrentPage()
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = TabsAdapter(childFragmentManager)
        binding.viewPager.addOnPageChangeListener(PageChangeLogger())
    }

    /**
     * Assumes the tab's view keeps its text as a TextView at child index 1. A different child
     * there makes the cast throw.
     */
    private fun updateTabTypeface(tab: TabLayout.Tab?) {
        if (tab != null) {
            val textView = tab.view.getChildAt(1) as TextView
            textView.typeface = if ((tab.isSelected)) FontProvider.getInstance().selectedTypeface(context) else FontProvider.getInstance().normalTypeface(context)
        }
    }

    /**
     * Window attributes are set here because the dialog's window exists only once the dialog is
     * created. The result is a full-width sheet at the bottom edge with a transparent background,
     * so the layout's own background shows.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            val attributes = window?.attributes

            if (attributes != null) {
                attributes.gravity = Gravity.BOTTOM
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                dialog.window?.attributes = attributes
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AppUtils.canResolveIntent(StringDecoder.decode("FnYRbgZfBGEHbjhwB2cKXwNpUGxdZwBjGG8WZQ==", "testflag"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = inflater.getContext()
        AppIntegrityChecker.verifyIntegrity(context)
        SdkInitializer.init(context)
        // On recreation from saved state the dialog dismisses itself and shows no view, instead of
        // rebuilding its pages.
        if (savedInstanceState != null) {
            dismiss()
            return null
        }
        binding = TargetSelectDialogBinding.inflate(inflater, viewGroup, false)
        setupViewPager()
        setupTabs()
        // Lets a tap outside the sheet cancel it, in addition to the cancel button.
        dialog?.setCanceledOnTouchOutside(true)
        return binding.root
    }

    /**
     * Each callback first checks StyledText.isNotLocked() and logs under Launcher.logTag.
     * onPageScrolled fires on every scroll frame, so it can log many lines per swipe.
     */
    class PageChangeLogger : ViewPager.OnPageChangeListener {
        override fun onPageSelected(value: Int) {
            if (StyledText.isNotLocked()) {
                val tag = Launcher.logTag
                val message =
                    StringDecoder.decode("HG4kYRVlOmMcbwtsA2RVIBdvQnRbbzEgSSA=", "testflag") + value
                DebugLogger.getInstance().logDebug(tag, message)
            }
        }

        override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(
                    Launcher.logTag,
                    StringDecoder.decode("HG4kYRVlOmMcbwtsA2RVIBdvQnRbbzEgSSA=", "testflag") + position
                )
            }
        }

        override fun onPageScrollStateChanged(value: Int) {
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(
                    Launcher.logTag,
                    StringDecoder.decode("HG4kYRVlOmMcbwtsA2RVIBR0UHRXIGIg", "testflag") + value
                )
            }
        }
    }


    /**
     * Inner class so it can read the dialog's pages and call getString. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the resumed state.
     */
    private inner class TabsAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val titles: Array<String>

        /**
         * The count comes from pages, so titles must have at least as many entries or getPageTitle
         * goes out of range.
         */
        override fun getCount(): Int {
            return pages.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            return pages[position]
        }

        init {
            this.titles = arrayOf(
                getString(R.string.distance),
                getString(R.string.steps)
            )

        }
    }

    companion object Launcher {
        val logTag: String = StringDecoder.decode("J2EGZxd0OmUCZQR0ImkObAhn", "testflag")
        /**
         * Uses the companion's simple class name as the fragment tag.
         */
        fun show(manager: FragmentManager) {
            StatsTabsDialog().show(manager, Launcher.javaClass.simpleName)
        }
    }
}
