/*
 * Runs a feedback screen whose rules come from the subclasses. onCreate finds the views, wires the
 * back button, the submit button and the text watcher, and attaches a horizontal PhotoAdapter
 * built on the same imagePaths list that picks are added to. It then calls setupFeedbackForm,
 * applies the picture limit and sets the submit button's first state. A picture travels from the
 * adapter's add tile through onAddPhoto and onPickImage, comes back in onActivityResult, and is
 * appended in onImageSelected. Removals go to the subclass's onImageRemoved, and each toggle tap
 * flips its ToggleItem in place before calling the select listener.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import garvilio.adventuresync.pokewalker.R

import app.files.UriPathUtils
import feedback.ButtonStyle
import feedback.PhotoAdapter
import feedback.ToggleItem
import text.StringUtils

/**
 * The feedback form: a title, option toggles, a free text, a row of picked pictures with an add tile
 * and a submit button. Subclasses fill the form in setupFeedbackForm, pick pictures in onPickImage
 * (the result comes back through onActivityResult) and send in submitFeedback.
 */
abstract class BaseFeedbackActivity : AppCompatActivity(), PhotoAdapter.PhotoActionListener {

    /**
     * Assigned in onCreate before setupFeedbackForm runs, so a subclass that touches it earlier
     * gets an UninitializedPropertyAccessException.
     */
    protected lateinit var inputEditText: EditText
    protected var recyclerView: RecyclerView? = null

    /** File paths of the attached pictures, in the order they were picked. */
    protected val imagePaths: ArrayList<String> = ArrayList()

    /**
     * Stays null until setToggleItems is called, and refreshToggleViews does nothing while it is
     * null.
     */
    private var items: Array<ToggleItem>? = null
    protected val toggleItems: Array<ToggleItem>?
        get() = items

    private var pickedUri: Uri? = null
    protected val imageUri: Uri?
        get() = pickedUri

    /**
     * The default of 6 means that at six pictures the add tile is hidden and any further pick is
     * ignored.
     */
    private var imageLimit = 6
    /**
     * While this is null, options are drawn with the feedback drawables and white text.
     */
    private var buttonStyle: ButtonStyle? = null
    private var itemSelectListener: (() -> Unit)? = null

    private var titleView: TextView? = null
    private var optionsLayout: LinearLayout? = null
    private var submitView: TextView? = null
    private var photoAdapter: PhotoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_activity_feedback)
        titleView = findViewById(R.id.tv_title)
        optionsLayout = findViewById(R.id.ll_options)
        inputEditText = findViewById(R.id.et_input)
        submitView = findViewById(R.id.tv_submit)
        recyclerView = findViewById(R.id.rcv_photo)

        // The back button only asks the subclass what to do; the activity does not finish here.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseRequested() }
        submitView?.setOnClickListener {
            // The text is trimmed, and null gives an empty string. The new ArrayList copy keeps
            // later picks or removals from changing the list already handed to the subclass.
            submitFeedback(StringUtils.trim(inputEditText.text), ArrayList(imagePaths))
        }
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Fires on every change, including text set from code, so the submit button always
            // follows the current text.
            override fun afterTextChanged(s: Editable?) {
                refreshSubmitButton(s)
            }
        })

        val adapter = PhotoAdapter(imagePaths, this)
        photoAdapter = adapter
        // The pictures are laid out in one horizontal row.
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = adapter

        // Runs after the views and the adapter exist, so the subclass can call setToggleItems and
        // setImageLimit. The two calls after it apply the limit to the add tile and give the
        // submit button its state for any text already in the field.
        setupFeedbackForm()
        notifyItemsChanged()
        refreshSubmitButton(inputEditText.editableText)
    }

    /** Fills the form: options, title, picture limit and option style. */
    protected abstract fun setupFeedbackForm()

    /** Sends the trimmed text with the attached pictures' paths. */
    protected abstract fun submitFeedback(message: String?, attachedImagePaths: List<String>?)

    /** Restyles the submit button after the text, the options or the pictures changed. */
    protected abstract fun refreshSubmitButton(s: Editable?)

    protected abstract fun onCloseRequested()

    /** Opens a picker; the picked picture arrives in onImageSelected. */
    protected abstract fun onPickImage()

    protected abstract fun onImageRemoved(position: Int)

    override fun onAddPhoto() {
        onPickImage()
    }

    override fun onPhotoRemoved(position: Int) {
        onImageRemoved(position)
    }

    /**
     * Any request code is accepted. Only RESULT_OK together with a data Uri attaches a picture; a
     * cancelled pick or an empty result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            onImageSelected(uri)
        }
    }

    /**
     * Copies the picked picture into the cache and attaches the copy, while fewer than the limit
     * are attached.
     */
    protected open fun onImageSelected(uri: Uri) {
        // The limit is checked before the Uri is resolved. With the limit at 6 and six paths held,
        // the pick is dropped.
        if (imagePaths.size >= imageLimit) {
            return
        }
        // If the Uri cannot be turned into a path, the pick is dropped without changing the list
        // or the stored Uri.
        val path = UriPathUtils.getFilePath(this, uri) ?: return
        // Keeps the last accepted Uri for subclasses, which read it through imageUri.
        setImageUri(uri)
        imagePaths.add(path)
        notifyItemsChanged()
        // A full refresh covers both the new tile at the end and an add tile that may have just
        // been hidden.
        recyclerView?.adapter?.notifyDataSetChanged()
        refreshSubmitButton(inputEditText.editableText)
    }

    protected fun setImageUri(uri: Uri?) {
        pickedUri = uri
    }

    /** Shows the add tile only below the limit and restyles the options. */
    protected fun notifyItemsChanged() {
        // For example, with limit 6, five paths keep the add tile and six hide it.
        photoAdapter?.setAddButtonVisible(imagePaths.size < imageLimit)
        refreshToggleViews()
    }

    /** The edit text saves and restores its own text unless saving is turned off. */
    protected fun shouldRestoreText(): Boolean = inputEditText.isSaveEnabled

    protected fun getSubmitView(): TextView? = submitView

    /** The FileProvider authority of GarvilioProvider, as the manifest declares it. */
    protected fun getAuthority(): String? = "$packageName.provider"

    protected fun finishActivity() {
        finish()
    }

    protected fun setTitleText(title: String) {
        titleView?.text = title
    }

    /**
     * Lowering the limit below the current count only hides the add tile. With four pictures and
     * limit 3, all four stay attached.
     */
    protected fun setImageLimit(limit: Int) {
        imageLimit = limit
        notifyItemsChanged()
    }

    /**
     * The listener is called after each option tap, once the flipped option has been restyled.
     */
    protected fun setItemSelectListener(listener: () -> Unit) {
        itemSelectListener = listener
    }

    /**
     * Restyles the option views that already exist, so it works whether it is called before or
     * after setToggleItems.
     */
    protected fun setButtonStyle(style: ButtonStyle) {
        buttonStyle = style
        refreshToggleViews()
    }

    /** One tappable view per option; a tap flips the option and tells the listener. */
    protected fun setToggleItems(toggleItems: Array<ToggleItem>) {
        // The items are kept even when the options layout is not found yet; in that case no views
        // are built for them.
        items = toggleItems
        val layout = optionsLayout ?: return
        // Calling this again replaces the earlier options instead of adding to them.
        layout.removeAllViews()
        for (item in toggleItems) {
            val view = TextView(this, null, 0, R.style.FeedbackOption)
            view.text = item.text
            view.setOnClickListener {
                // The flip changes the shared ToggleItem itself, so subclasses see the new state
                // through toggleItems.
                item.selected = !item.selected
                refreshToggleViews()
                itemSelectListener?.invoke()
            }
            // Each option takes the full width at the feedback_option_height dimension, with a
            // dp_8 gap above it.
            layout.addView(view, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.feedback_option_height)
            ).apply { topMargin = resources.getDimensionPixelSize(R.dimen.dp_8) })
        }
        refreshToggleViews()
    }

    private fun refreshToggleViews() {
        val layout = optionsLayout ?: return
        val toggleItems = items ?: return
        // Child i is paired with item i. Taking the minimum of the two counts keeps the index
        // inside both the layout and the array.
        for (i in 0 until minOf(layout.childCount, toggleItems.size)) {
            val view = layout.getChildAt(i) as TextView
            val selected = toggleItems[i].selected
            val style = buttonStyle
            if (style != null) {
                // With a style, a selected option gets backgroundRes and borderColor, and an
                // unselected one gets disabledBackgroundRes and textColor.
                view.setBackgroundResource(if (selected) style.backgroundRes else style.disabledBackgroundRes)
                view.setTextColor(if (selected) style.borderColor else style.textColor)
            } else {
                view.setBackgroundResource(
                    if (selected) R.drawable.feedback_shape_bg_button else R.drawable.feedback_shape_bg_button_gray
                )
                // Without a style, only the background tells the states apart, because the text is
                // white in both.
                view.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
    }
}
