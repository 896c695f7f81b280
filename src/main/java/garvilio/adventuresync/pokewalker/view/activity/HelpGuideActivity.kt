/*
 * Shows a help screen as one vertical list of mixed entries, with three radio tabs kept in step
 * with the scroll position. onCreate wires the listeners, fills the shared items list, then hands
 * that list to FeedbackAdapter on a LinearLayoutManager. Tab taps smooth-scroll a section to the
 * top through PageScroller, and item taps jump an entry into full view. Whenever scrolling
 * settles, updateTabSelection checks the tab that matches the first visible position.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ui.FeedbackAdapter
import app.model.GuideItem
import app.model.KeyValue
import app.model.Record
import app.model.ValueHolder
import app.strings.StringDecoder
import edge.EdgeToEdgeHelper
import app.ui.binding.HelpGuideBinding
import app.util.DebouncedClickListener
import app.util.SystemUiUtils
import garvilio.adventuresync.pokewalker.R
import ui.base.BaseActivity

class HelpGuideActivity : BaseActivity<HelpGuideBinding>() {

    /**
     * Holds the adapter's data in display order, so list positions are fixed: 0 is info, 1 is the
     * guide, 2 is the type-2 entry and 3 to 6 are the records. The tab mapping in setupListeners
     * and updateTabSelection depends on this order.
     */
    private val items =
        ArrayList<IndexedValue<Any>>()

    // The first argument of each IndexedValue is the adapter's item view type (0..3).
    private fun populateItems() {
        items.add(
            IndexedValue(
                0,
                ValueHolder(
                    KeyValue(
                        getString(R.string.text_info),
                        getString(R.string.help_des),
                    )
                )
            )
        )

        // The four step strings go into GuideItem as one array, so they stay in this order inside
        // the guide entry.
        val steps = arrayOf(
            getString(R.string.guide_step_1),
            getString(R.string.guide_step_2),
            getString(R.string.guide_step_3),
            getString(R.string.guide_step_4),
        )
        items.add(
            IndexedValue(
                1,
                ValueHolder(
                    GuideItem(
                        getString(R.string.text_guide),
                        getString(R.string.guide_des),
                        steps,
                        getString(R.string.failed_des),
                        getString(R.string.faq_des)
                    )
                )
            )
        )

        // This entry at position 2 is the target of the rbHelp tab, so the help section starts
        // here.
        items.add(IndexedValue(2, ValueHolder("")))

        // Each of the four type-3 records has the same title and description. They differ only in
        // the decoded third argument.
        items.add(
            IndexedValue(
                3, ValueHolder(
                    Record(
                        getString(R.string.can_use_while_playing), getString(R.string.can_use_while_playing_des),
                        StringDecoder.decode("G2UYcC0x", "testflag")
                    )
                )
            )
        )

        items.add(
            IndexedValue(
                3, ValueHolder(
                    Record(
                        getString(R.string.can_use_while_playing), getString(R.string.can_use_while_playing_des),
                        StringDecoder.decode("G2UYcC0y", "testflag")
                    )
                )
            )
        )

        items.add(
            IndexedValue(
                3, ValueHolder(
                    Record(
                        getString(R.string.can_use_while_playing), getString(R.string.can_use_while_playing_des),
                        StringDecoder.decode("G2UYcC0z", "testflag")
                    )
                )
            )
        )

        items.add(
            IndexedValue(
                3, ValueHolder(
                    Record(
                        getString(R.string.can_use_while_playing), getString(R.string.can_use_while_playing_des),
                        StringDecoder.decode("G2UYcC00", "testflag")
                    )
                )
            )
        )
    }

    private fun setupAdapter() {
        // Receives the same list instance that populateItems has just filled.
        val adapter = FeedbackAdapter(this, items)
        adapter.setItemClickListener { _, pos ->
            binding.recyclerview.post {
                scrollToItemIfHidden(pos)
                // Called directly because a jump through scrollToPositionWithOffset does not pass
                // through the scroll-state callbacks that drive the idle listener below.
                updateTabSelection()
            }
        }

        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        binding.recyclerview.adapter = adapter
    }

    private fun setupListeners() {
        binding.ibBack.setOnClickListener {
            finish()
        }
        // Tab targets are positions 0, 1 and 2, matching the order in which populateItems adds its
        // entries.
        binding.rbInfo.setOnClickListener {
            smoothScrollToPage(0)
        }
        binding.rbGuide.setOnClickListener {
            smoothScrollToPage(1)
        }
        binding.rbHelp.setOnClickListener {
            smoothScrollToPage(2)
        }

        binding.tvFeedback.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick() {
                startActivity(
                    Intent(
                        this@HelpGuideActivity, MyFeedbackActivity::class.java
                    )
                )
            }
        })

        binding.recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Syncing only on idle avoids flipping tabs during a fling or a smooth scroll, and
                // it covers both user drags and PageScroller runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTabSelection()
                }
            }
        })

    }

    private fun scrollToItemIfHidden(position: Int) {
        val layoutManager =
            binding.recyclerview.layoutManager as LinearLayoutManager
        val targetView = layoutManager.findViewByPosition(position)
        // With both flags true the check passes only for a fully visible view. A missing view (off
        // screen) or a clipped one is jumped to the top with offset 0.
        if (targetView == null || !layoutManager.isViewPartiallyVisible(targetView, true, true)) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    class PageScroller(context: Context) : LinearSmoothScroller(context) {

        /**
         * SNAP_TO_START settles the target's top edge at the list's top. After rbGuide scrolls to
         * position 1, the first visible position is 1, so rbGuide stays checked.
         */
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

    }

    private fun smoothScrollToPage(position: Int) {
        val smoothScroller = PageScroller(this)
        smoothScroller.targetPosition = position
        binding.recyclerview.layoutManager?.startSmoothScroll(smoothScroller)
    }

    private fun updateTabSelection() {
        val layoutManager =
            binding.recyclerview.layoutManager
        // Example: first visible 0 checks rbInfo, 1 checks rbGuide, and 2 through 6 check rbHelp.
        // NO_POSITION (-1), returned for an empty layout, also falls to rbHelp.
        val position = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        when (position) {
            0 -> binding.rbInfo.isChecked = true
            1 -> binding.rbGuide.isChecked = true
            else -> binding.rbHelp.isChecked = true
        }
    }

    override fun createBinding(): HelpGuideBinding {
        return HelpGuideBinding.inflate(layoutInflater)
    }

    override fun getAdContainer() = binding.flAdContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        // Pads the placeholder view after edge-to-edge is enabled, so the placeholder takes up the
        // status-bar area.
        SystemUiUtils.padViewToStatusBar(findViewById(R.id.v_status_placeholder))
        // Listeners need no data, but populateItems must run before setupAdapter so the adapter
        // gets the full list.
        setupListeners()
        populateItems()
        setupAdapter()
    }

    companion object {
        fun start(context: Context) {
            // Uses the caller's context as given, without adding intent flags.
            context.startActivity(Intent(context, HelpGuideActivity::class.java))
        }
    }
}
