/*
 * Shows a scrolling list of stored walk records for the signed-in account. onCreate takes the last
 * Google sign-in email, attaches the back button and scroll listener, then starts loadHistory.
 * loadHistory reads records on a worker thread and builds the RecyclerView on the UI thread. The
 * adapter reads the shared activities and email fields, so both must be set before rows bind. As
 * the list scrolls, the header background moves with the total scroll distance.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.WalkRecord
import app.points.SyncDatabase
import app.points.SyncSettings
import app.strings.StringDecoder
import app.ui.binding.HistoryBinding
import app.util.AppUtils
import app.util.DistanceUtils
import app.util.StyledText
import app.util.SystemUiUtils
import app.util.TimeFormatter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import garvilio.adventuresync.pokewalker.R
import edge.EdgeToEdgeHelper
import java.util.Locale
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import app.util.DebugLogger
import ui.base.BaseActivity

class HistoryActivity : BaseActivity<HistoryBinding>() {

    companion object {
        @JvmField
        val LOG_TAG: String = StringDecoder.decode("O2kHdB1yEEENdA52D3R5", "testflag")
    }

    /**
     * onScrolled only reports deltas, so the running total lives in the shared IntRef. Each call
     * animates a property of vHeaderBg to minus that total. For example, dy of 30 and then 20
     * gives a total of 50 and a value of -50.
     */
    private class HistoryScrollListener(private val scrollTotal: Ref.IntRef, private val activity: HistoryActivity) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollTotal.element += dy
            // The debug line is written only when StyledText.isNotLocked() returns true.
            if (StyledText.isNotLocked()) {
                DebugLogger.getInstance().logDebug(LOG_TAG, StringDecoder.decode("AGMGbx5sMCBTIA==", "testflag") + scrollTotal.element)
            }
            val translationY = ObjectAnimator.ofFloat(activity.binding.vHeaderBg, StringDecoder.decode("B3IVbgFsCHQHbwlZ", "testflag"), -1f * scrollTotal.element.toFloat())
            // A zero duration applies the value at once, so the header tracks the finger with no
            // lag.
            translationY.duration = 0
            translationY.start()
        }
    }

    /**
     * Starts empty so getItemCount returns 0 until loadHistory replaces it on a worker thread.
     */
    private var activities: List<WalkRecord>? = ArrayList()
    /**
     * Stays empty when no account is signed in, and every row shows this same value.
     */
    private var email: String? = ""

    private fun setupListeners() {
        binding.ibBack.setOnClickListener { onBackClicked() }
        // Each listener gets its own counter, so calling setupListeners again would add a second
        // listener with a separate total.
        val scrollTotal = Ref.IntRef()
        binding.rvHistory.addOnScrollListener(HistoryScrollListener(scrollTotal, this))
    }

    private fun onBackClicked() {
        finish()
    }

    private fun loadHistory() {
        thread {
            // The database read runs off the UI thread; the adapter reads the result only after
            // runOnUiThread hands control back.
            activities = SyncDatabase.getRecords()
            runOnUiThread {
                // The load can finish after the screen is gone, so binding is skipped when
                // AppUtils.isActivityAlive says no.
                if (!AppUtils.isActivityAlive(this)) return@runOnUiThread
                setupRecyclerView()
            }
        }
    }

    /**
     * Each call adds another divider decoration, so this is meant to run once per load.
     */
    private fun setupRecyclerView() {
        val adapter = HistoryAdapter()
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.bg_item_divider)
        // When the drawable is missing, the default divider look is kept.
        if (drawable != null) {
            divider.setDrawable(drawable)
        }
        binding.rvHistory.addItemDecoration(divider)
        binding.rvHistory.setAdapter(adapter)
        binding.rvHistory.setLayoutManager(LinearLayoutManager(this))
        adapter.notifyDataSetChanged()
    }

    private inner class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

        inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val typeIcon: ImageView = view.findViewById(R.id.iv_activity_type)
            private val typeLabel: TextView = view.findViewById(R.id.tv_activity_type)
            private val distanceText: TextView = view.findViewById(R.id.tv_distance)
            private val unitText: TextView = view.findViewById(R.id.tv_unit)
            private val statusText: TextView = view.findViewById(R.id.tv_status)
            private val emailText: TextView = view.findViewById(R.id.tv_email)
            private val completedTimeText: TextView = view.findViewById(R.id.tv_completed_time)

            fun bind(record: WalkRecord) {
                // Records above 100 steps per minute (stored as WalkRecord.distance) are shown as a run
                typeIcon.setImageResource(if (record.distance > 100) R.mipmap.ic_run_big else R.mipmap.ic_walk_big)
                typeLabel.text = getString(if (record.distance > 100) R.string.run_normal else R.string.walk_normal)
                // Records whose name matches the fixed decoded value treat index as a distance
                // formatted for the unit setting. Any other record shows index as a raw step
                // count.
                distanceText.text = if (record.name == StringDecoder.decode("F2kHdBNuCmU=", "testflag")) DistanceUtils.formatDistanceValue(record.index, SyncSettings.getSettings().unit) else record.index.toString()
                unitText.text = if (record.name == StringDecoder.decode("F2kHdBNuCmU=", "testflag")) {
                    // One unit value selects km. Otherwise a formatted value of 1 or less uses
                    // unit_miles and a larger one uses miles. For example, 0.8 gives unit_miles
                    // and 2.5 gives miles.
                    val label = if (SyncSettings.getSettings().unit == StringDecoder.decode("GG0=", "testflag")) R.string.unit_km
                    else if (DistanceUtils.formatDistanceValue(record.index, SyncSettings.getSettings().unit).toFloat() <= 1f) R.string.unit_miles
                    else R.string.miles
                    getString(label)
                } else {
                    // Locale.ROOT keeps the lowercasing the same whatever the device language is.
                    getString(R.string.steps).lowercase(Locale.ROOT)
                }
                statusText.text = getString(R.string.completed)
                emailText.text = email
                completedTimeText.text = TimeFormatter.formatDate(record.timestamp)
            }
        }

        /**
         * A null list counts as zero rows.
         */
        override fun getItemCount(): Int = activities?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            val view = LayoutInflater.from(this@HistoryActivity).inflate(R.layout.layout_history_item, parent, false)
            return HistoryViewHolder(view)
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            val list = activities
            // Binds only when the list has entries; position indexes the list directly.
            if (list != null && !list.isEmpty()) {
                holder.bind(activities!!.get(position))
            }
        }
    }

    override fun createBinding(): HistoryBinding = HistoryBinding.inflate(layoutInflater)
    override fun getAdContainer(): FrameLayout? = binding.flAdContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeHelper.enable(this)
        // Edge-to-edge is turned on first, and then the placeholder is padded to the status bar
        // height.
        SystemUiUtils.padViewToStatusBar(findViewById<View>(R.id.v_status_placeholder))

        val account = GoogleSignIn.getLastSignedInAccount(this)
        // Without a previous sign-in, email keeps its empty default.
        if (account != null) {
            email = account.email
        }
        setupListeners()
        loadHistory()
    }
}
