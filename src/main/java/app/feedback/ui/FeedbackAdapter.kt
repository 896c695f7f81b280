/*
 * Each list entry is an IndexedValue whose index picks the layout and whose value should be a
 * ValueHolder wrapping the row's data; binding switches on the type of that wrapped data, not on
 * the index. Question rows keep their open state in a set of adapter positions, toggle it on a
 * tap, rebind the row and then call the optional click listener. Views absent from a layout are
 * found as null, so their setters are skipped.
 */
package app.feedback.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.GuideItem
import app.model.KeyValue
import app.model.Record
import app.model.ValueHolder
import garvilio.adventuresync.pokewalker.R

/**
 * The help screen's list. Each item's index is its view type: 0 the info block (KeyValue), 1 the
 * guide (GuideItem), 2 the help header, 3 a question (Record) whose answer opens and closes on a
 * tap. The click listener gets the tapped row and its position.
 */
class FeedbackAdapter(
    private val context: Context,
    private val items: List<IndexedValue<Any>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: ((View, Int) -> Unit)? = null
    /**
     * Positions of the question rows whose answer is shown; the marks follow positions, not the
     * items at those positions.
     */
    private val openRows = HashSet<Int>()

    fun setItemClickListener(listener: (View, Int) -> Unit) {
        itemClickListener = listener
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Non-null, so every one of the four layouts must contain tv_title; the other views may be
         * absent and are then null.
         */
        val title: TextView = view.findViewById(R.id.tv_title)
        val description: TextView? = view.findViewById(R.id.tv_des)
        val steps: LinearLayout? = view.findViewById(R.id.ll_steps)
        val failed: TextView? = view.findViewById(R.id.tv_failed)
        val faq: TextView? = view.findViewById(R.id.tv_faq)
    }

    /**
     * The index is the view type as it stands, so an entry with index 3 is inflated as a question.
     */
    override fun getItemViewType(position: Int): Int = items[position].index

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any index other than 0, 1 or 2 falls through to the question layout.
        val layout = when (viewType) {
            0 -> R.layout.layout_feedback_info
            1 -> R.layout.layout_feedback_guide
            2 -> R.layout.layout_feedback_help
            else -> R.layout.layout_feedback_faq
        }
        return ItemHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemHolder) return
        // A value that is not a ValueHolder, or that wraps some other type, binds nothing and
        // leaves the recycled views as they were.
        when (val value = (items[position].value as? ValueHolder)?.value) {
            is KeyValue -> {
                holder.title.text = value.key
                holder.description?.text = value.value
            }
            is GuideItem -> {
                holder.title.text = value.title
                holder.description?.text = value.description
                // Cleared first, because a recycled holder may still hold the steps of the row it
                // showed before.
                holder.steps?.removeAllViews()
                for (step in value.steps) {
                    val line = TextView(context)
                    line.text = step
                    holder.steps?.addView(line)
                }
                holder.failed?.text = value.failedText
                holder.faq?.text = value.faqText
            }
            is Record -> {
                holder.title.text = value.title
                holder.description?.text = value.description
                // Set on every bind, so a recycled holder never keeps another row's open state.
                holder.description?.visibility = if (position in openRows) View.VISIBLE else View.GONE
                holder.itemView.setOnClickListener { v ->
                    val pos = holder.adapterPosition
                    // The position is read at tap time, because the bound one can be stale;
                    // NO_POSITION means the row is leaving the list, so the tap is ignored.
                    if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                    // remove returns false when the row was closed, so this one line toggles: a
                    // tap on closed row 3 opens it, and a second tap closes it.
                    if (!openRows.remove(pos)) openRows.add(pos)
                    // Rebinding the row applies its new visibility.
                    notifyItemChanged(pos)
                    itemClickListener?.invoke(v, pos)
                }
            }
            is String -> if (value.isNotEmpty()) holder.title.text = value
        }
    }
}
