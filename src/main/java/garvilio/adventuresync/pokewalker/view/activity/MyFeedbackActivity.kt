/*
 * Runs a feedback form on top of BaseFeedbackActivity: the user can tick four preset topics, type
 * text and attach images, and the form may be sent once any one of those is present. The base
 * class holds the toggle items, the edit text, the image path list and the submit view, and this
 * class overrides its hooks such as onPickImage, onImageRemoved, refreshSubmitButton and
 * submitFeedback. Below Android 13, image picking first goes through a runtime permission check,
 * and a local broadcast receiver can trigger that request again. After a send, a submitted flag,
 * kept across recreation, makes onResume show a thank-you dialog that finishes the activity.
 */
package garvilio.adventuresync.pokewalker.view.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide

import garvilio.adventuresync.pokewalker.R

import feedback.ButtonStyle
import feedback.DismissListener
import feedback.ToggleItem

import app.actions.PermissionActions
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog.ThankYouDialog
import app.files.FeedbackSender
import app.files.InputMethodHelper
import broadcast.LocalReceiver
import app.strings.StringDecoder
import text.StringUtils
import app.util.CacheUtils
import app.util.LocaleUtils
import app.util.ShakeAnimator

import java.io.File

import ui.GuideToSettingsDialog

class MyFeedbackActivity : BaseFeedbackActivity(),
    LocalReceiver.ReceiverCallback, View.OnClickListener {
    /**
     * Created in onCreate with this activity as its callback, registered there and unregistered in
     * onDestroy.
     */
    private var receiver: LocalReceiver<MyFeedbackActivity>? = null
    /**
     * Read from the launching intent in onCreate and passed to FeedbackSender with each send; null
     * when the extra is missing.
     */
    private var source: String? = ""

    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult;
     * image picks themselves use 1002.
     */
    private val permissionRequestCode: Int =
        101

    /**
     * Visible only while nothing would make the form submittable; also the view that shakes when a
     * submit is refused.
     */
    private var warningView: TextView? = null

    /**
     * Set after a send, saved in the instance state, and consumed by onResume so the thank-you
     * dialog shows once.
     */
    private var submitted: Boolean = false


    /**
     * Created on the first refused submit, reused for every later one, and cancelled in onDestroy.
     */
    private var animator: ObjectAnimator? = null

    /**
     * From API 33 this delegates to pickImageFromGallery. Older versions build an intent aimed at
     * the external images content URI and fall back to openImageChooser when no activity can
     * handle it. Failures are only logged.
     */
    private fun pickImage(context: Activity, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickImageFromGallery(context, requestCode)
        } else {
            if (Build.VERSION.SDK_INT >= 33) {
                pickImageFromGallery(context, requestCode)
            } else {
                try {
                    val intent = Intent(StringDecoder.decode("Em4Qch1pDS4HbhNlCHRBYQR0WG9cLg9JN0s=", "testflag"))
                    intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        StringDecoder.decode("Gm0VZxcvKg==", "testflag")
                    )
                    // resolveActivity returns null when no installed app handles the intent, so
                    // the chooser is tried instead of letting startActivityForResult throw.
                    if (intent.resolveActivity(packageManager) != null) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        openImageChooser(requestCode)
                    }
                } catch (e: Exception) {
                    Log.e(StringDecoder.decode("FWURZBBhCms=", "testflag"), StringDecoder.decode("EGgbbwFlLmECbAJyHzog", "testflag") + e.message)
                }
            }
        }
    }

    /**
     * Uses the same pattern as the pre-33 branch of pickImage, but with a different decoded action
     * and only a type set, not a data URI.
     */
    private fun pickImageFromGallery(context: Activity, requestCode: Int) {
        try {
            val intent = Intent(StringDecoder.decode("Em4Qch1pDS4ecgh2D2QKcklhUnRbbzEuJEkmSyxJOUE0RVM=", "testflag"))
            intent.setType(StringDecoder.decode("Gm0VZxcvKg==", "testflag"))
            if (intent.resolveActivity(packageManager) != null) {
                context.startActivityForResult(intent, requestCode)
            } else {
                openImageChooser(requestCode)
            }
        } catch (e: Exception) {
            Log.e(StringDecoder.decode("FWURZBBhCms=", "testflag"), StringDecoder.decode("EGgbbwFlLmECbAJyHzog", "testflag") + e.message)
        }
    }


    /**
     * Shows the warning exactly when canSubmit would return false: no toggle selected, fewer than
     * 6 characters after StringUtils.trim and no image paths. Example: with nothing selected, no
     * images and a trimmed text of 5 characters, the warning shows; a sixth character hides it.
     * INVISIBLE keeps the view's space, so the layout does not shift. Returns early until
     * warningView is set in onCreate.
     */
    private fun updateWarningVisibility() {
        val warning = warningView ?: return
        val emptyItems: Boolean = countSelectedItems() == 0 && StringUtils.trim(inputEditText.text).length < 6 &&
            imagePaths.size == 0
        if (emptyItems) {
            warning.visibility = View.VISIBLE
        } else {
            warning.visibility = View.INVISIBLE
        }
    }

    /**
     * A null toggleItems counts as zero selected.
     */
    private fun countSelectedItems(): Int = toggleItems?.count { it.selected } ?: 0

    /**
     * Tapping the root or the ctl_1 container hides the soft keyboard; clicks from any other view
     * are ignored.
     */
    override fun onClick(v: View?) {
        if (v != null && (v.id == R.id.root || v.id == R.id.ctl_1)) {
            InputMethodHelper.hideKeyboard(v.context, inputEditText)
        }
    }

    /**
     * Fallback picker wrapped in a system chooser with no title. It always launches from this
     * activity, whichever Activity pickImage was given. Exceptions are only printed.
     */
    private fun openImageChooser(requestCode: Int) {
        try {
            val intent = Intent(StringDecoder.decode("Em4Qch1pDS4HbhNlCHRBYQR0WG9cLhhFIF8mTz1UMU5U", "testflag"))
            intent.setType(StringDecoder.decode("Gm0VZxcvKg==", "testflag"))
            intent.addCategory(StringDecoder.decode("Em4Qch1pDS4HbhNlCHRBYwZ0VGddciYuO1AgTjJCOEU=", "testflag"))

            startActivityForResult(Intent.createChooser(intent, null), requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        //选项状态
        val checkedStates = savedInstanceState.getBooleanArray(KEY_CHECKED_STATES)
        // Selections are restored only when the saved array length matches the current toggle
        // count; otherwise the saved states are dropped.
        if (checkedStates != null && toggleItems?.size == checkedStates.size) {
            toggleItems?.forEachIndexed { index, item ->
                item.selected = checkedStates[index]
            }
        }

        //图片路径
        val imagePath = savedInstanceState.getStringArrayList(KEY_IMAGE_PATHS)
        if (imagePath != null && imagePath.size > 0) {
            // Saved paths are appended to imagePaths, then both the base class and the adapter are
            // told to redraw.
            imagePaths.addAll(imagePath)
            notifyItemsChanged()
            recyclerView?.adapter?.notifyDataSetChanged()
        }

        //图片
        val uri: Uri? = savedInstanceState.getParcelable(KEY_IMAGE_URI)
        setImageUri(uri)

        //提交状态
        submitted = savedInstanceState.getBoolean(KEY_SUBMITTED)

        // When shouldRestoreText is true, the button look and the warning are recomputed from the
        // current text.
        if (shouldRestoreText()) {
            val editable = inputEditText.editableText
            refreshSubmitButton(editable)
        }
    }

    /**
     * Stores one boolean per toggle item in list order, then the image paths, imageUri and the
     * submitted flag under the companion keys. No selection array is written when toggleItems is
     * null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //选项状态
        toggleItems?.let {
            val states = BooleanArray(it.size)
            it.forEachIndexed { index, item ->
                states[index] = item.selected
            }
            outState.putBooleanArray(KEY_CHECKED_STATES, states)
        }

        //图片路径
        outState.putStringArrayList(KEY_IMAGE_PATHS, imagePaths)

        //图片
        outState.putParcelable(KEY_IMAGE_URI, imageUri)

        //提交状态
        outState.putBoolean(KEY_SUBMITTED, submitted)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The locale is applied before super.onCreate, so anything created during super.onCreate
        // already uses it.
        LocaleUtils.applyLocale(this)

        super.onCreate(savedInstanceState)
        // The cache is cleared only on a fresh launch, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            clearCache()
        }
        // Uses the same decoded key that start() writes.
        source = intent.getStringExtra(StringDecoder.decode("B2Fn", "testflag"))

        warningView = findViewById<TextView?>(R.id.tv_warning)

        warningView!!.text = getString(R.string.choose_to_submit)
        updateWarningVisibility()

        inputEditText.hint = getString(R.string.please_tell_more, StringDecoder.decode("Ng==", "testflag"))


        //注册广播
        receiver = LocalReceiver(this)
        val filter = IntentFilter(PermissionActions.requestAction())
        val lbm = LocalBroadcastManager.getInstance(this)
        lbm.registerReceiver(receiver!!, filter)

        // Every text change re-evaluates the warning; only refreshSubmitButton updates the
        // button's look.
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateWarningVisibility()
            }
        })

        findViewById<ViewGroup>(R.id.root).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.ctl_1).setOnClickListener(this)
    }

    override fun onCloseRequested() {
        finishActivity()
    }

    override fun onPickImage() {
        // Below Android 13 a decoded permission must be granted first. If it is missing, the
        // request is sent and picking resumes from onRequestPermissionsResult. From 13 on,
        // pickImage runs directly with request code 1002.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    StringDecoder.decode("Em4Qch1pDS4eZRVtD3McaQhuH1J3QRtfMVgxRSFONUwsUyBPIEEuRQ==", "testflag")
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestStoragePermission()
                return
            }
        }
        pickImage(this, 1002)
    }

    /**
     * Requests the same permission that onPickImage checks, under permissionRequestCode; errors
     * are only printed.
     */
    private fun requestStoragePermission() {
        try {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(StringDecoder.decode("Em4Qch1pDS4eZRVtD3McaQhuH1J3QRtfMVgxRSFONUwsUyBPIEEuRQ==", "testflag")),
                permissionRequestCode
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // Android delivers empty results when the request was interrupted, so nothing is done.
        if (grantResults.isEmpty()) {
            return
        }

        when (requestCode) {
            // On grant, picking continues with request code 1002. On denial, the second argument
            // of GuideToSettingsDialog is true when shouldShowRequestPermissionRationale returns
            // false (for example after the user chose not to be asked again) and false otherwise.
            permissionRequestCode -> if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许
                pickImage(this, 1002)
            } else {
                //拒绝
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        StringDecoder.decode("Em4Qch1pDS4eZRVtD3McaQhuH1J3QRtfMVgxRSFONUwsUyBPIEEuRQ==", "testflag")
                    )
                ) {
                    GuideToSettingsDialog(
                        this,
                        true,
                        PermissionActions.requestAction(),
                        false,
                        null
                    ).show()
                } else {
                    GuideToSettingsDialog(
                        this,
                        false,
                        PermissionActions.requestAction(),
                        false,
                        null
                    ).show()
                }
            }
        }
    }

    /**
     * Uses the last adapter index, or 0 when empty. With 3 items, 2 is passed to smoothScrollToPosition 600 ms later.
     */
    private fun scrollToBottom() {
        try {
            val adapter = recyclerView?.adapter
            if (adapter != null) {
                val itemCount = adapter.itemCount
                val bottomPosition = if (itemCount >= 1) itemCount - 1 else 0
                recyclerView?.postDelayed(
                    {
                        recyclerView?.smoothScrollToPosition(bottomPosition)
                    }, 600
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After the base class handles the new image, the list scrolls toward its last position.
     */
    override fun onImageSelected(uri: Uri) {
        super.onImageSelected(uri)
        scrollToBottom()
    }

    /**
     * Out-of-range positions are ignored. Afterwards the submit state is recomputed, because
     * removing the only image when there is no text and no selection makes the form unsubmittable.
     */
    override fun onImageRemoved(position: Int) {
        if (position >= 0 && position < imagePaths.size) {
            imagePaths.removeAt(position)
            notifyItemsChanged()
            recyclerView?.adapter?.notifyDataSetChanged()
            val editable: Editable = inputEditText.text
            refreshSubmitButton(editable)
        }
    }

    /**
     * Ignores s and decides through canSubmit. The button stays clickable in both states and only
     * its look changes: full opacity with white text, or 0.6 alpha with white_50. The warning is
     * updated as well.
     */
    override fun refreshSubmitButton(s: Editable?) {
        val canSubmit = canSubmit()
        getSubmitView()?.let { button ->
            button.isClickable = true
            if (canSubmit) {
                button.alpha = 1.0f
                button.setTextColor(ContextCompat.getColor(this, R.color.white))
            } else {
                button.alpha = 0.6f
                button.setTextColor(ContextCompat.getColor(this, R.color.white_50))
            }
        }
        updateWarningVisibility()
    }

    /**
     * Any one of three conditions is enough: at least one image, 6 or more characters after
     * trimming, or a selected toggle. Example: one image with empty text returns true.
     */
    private fun canSubmit(): Boolean {
        val canImage = imagePaths.isNotEmpty() && imagePaths.size > 0
        val canText = StringUtils.trim(inputEditText.text).length >= 6
        val canSelected = countSelectedItems() > 0
        return canText || canImage || canSelected
    }

    override fun onLocalMessage(context: Context?, action: String, intent: Intent?) {
        // Only the permission request action is handled; any other action is ignored.
        if (PermissionActions.requestAction() == action) {
            requestStoragePermission()
        }
    }

    override fun setupFeedbackForm() {
        // The four topics appear in this order, which is also the index order of the saved
        // selection array.
        val items = arrayOf(
            ToggleItem(
                getString(R.string.how_to_use)
            ),
            ToggleItem(
                getString(R.string.not_useful)
            ), ToggleItem(
                getString(R.string.set_backup)
            ), ToggleItem(
                getString(R.string.something_else)
            )
        )
        setToggleItems(items)
        // Selecting or deselecting a topic refreshes the button look and the warning.
        setItemSelectListener {
            refreshSubmitButton(inputEditText?.editableText)
            updateWarningVisibility()
        }
        setTitleText(StringDecoder.decode("F2USaQYuCGQYZQl0E3IKcx5uUi5CbzRlA2EJaxZyWmYabBFwAG8faQplcg==", "testflag"))
        // At most 6 images can be attached.
        setImageLimit(6)
        getTheme()
        // Two drawables and two colors parsed from decoded strings; Color.parseColor throws if a
        // decoded string is not a valid color.
        val  buttonStyle = ButtonStyle(R.drawable.feedback_shape_bg_button_gray, R.drawable.feedback_shape_bg_button, Color.parseColor(
            StringDecoder.decode("UDJAMkYyNA==", "testflag")), Color.parseColor(StringDecoder.decode("UGYSZhRmZg==", "testflag")))
        setButtonStyle(buttonStyle)
    }


    /**
     * Builds the text as a decoded prefix, then the selected topic texts in list order, then a
     * newline and message when message is non-null. Example: with the first and third topics
     * selected, the prefix is followed by the first text, the separator and the third text.
     * canSubmit reads the edit text, not message.
     */
    override fun submitFeedback(message: String?, attachedImagePaths: List<String>?) {
        updateWarningVisibility()

        if (canSubmit()) {
            val content = StringBuilder()

            val feedbackString = StringBuilder()
            toggleItems?.let { items ->
                for (item in items) {
                    if (item.selected) {
                        // The separator goes between the selected texts only.
                        if (feedbackString.isNotEmpty()) {
                            feedbackString.append(StringDecoder.decode("LA==", "testflag"))
                        }
                        feedbackString.append(item.text.toString())
                    }
                }
            }
            content.append(StringDecoder.decode("J2ETOiA=", "testflag"))
            content.append(feedbackString)
            if (message != null) {
                content.append("\n")
                content.append(message)
            }


            // With a null authority, the feedback is sent without images. getUriForFile throws if
            // a path lies outside the provider's configured paths.
            val imageUris: ArrayList<Uri> = ArrayList()
            val authority: String? = getAuthority()
            if (authority != null) {
                attachedImagePaths?.forEach {
                    imageUris.add(
                        FileProvider.getUriForFile(
                            this,
                            authority,
                            File(it)
                        )
                    )
                }
            }

            FeedbackSender.send(this, content.toString(), imageUris, source)

            // onResume reads this flag and shows the thank-you dialog.
            submitted = true


        } else {
            // The shake animator is built once for warningView and restarted on each refused
            // submit.
            if (animator == null) {
                animator = ShakeAnimator.createShakeAnimator(warningView!!)
            }
            animator?.start()


        }


    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the dialog is shown, so it appears only once. Dismissing the
        // dialog finishes the activity; confirm and cancel do nothing on their own.
        if (submitted) {
            submitted = false
            ThankYouDialog(this, object : DismissListener {
                override fun onConfirm() {
                }

                override fun onCancel() {
                }

                override fun onDismiss() {
                    finish()
                }
            }
            ).show()
        }
    }


    /**
     * Unregisters the receiver registered in onCreate and stops any running shake.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(StringDecoder.decode("PnkyZRdkC2ENaw==", "testflag"), StringDecoder.decode("HG4wZQF0G28XOiA=", "testflag"))
        val lbm = LocalBroadcastManager.getInstance(this)
        lbm.unregisterReceiver(receiver!!)

        animator?.cancel()
    }

    override fun onLowMemory() {
        // Drops Glide's in-memory image cache when the system reports low memory.
        Glide.get(this).clearMemory()
        super.onLowMemory()
        Log.d(StringDecoder.decode("PnkyZRdkC2ENaw==", "testflag"), StringDecoder.decode("HG44bwVNDG0Bch46IA==", "testflag"))
    }

    /**
     * Delegates to CacheUtils.clearCacheAsync; onCreate calls it only on a fresh launch.
     */
    private fun clearCache() {
        CacheUtils.clearCacheAsync(this)
    }

    companion object {
        /**
         * These bundle keys are decoded once, when the companion object is initialised.
         */
        val KEY_CHECKED_STATES: String = StringDecoder.decode("FngAchNfD2ULZAVhBWswdB5wVF9eaSx0", "testflag")
        val KEY_IMAGE_PATHS: String = StringDecoder.decode("FngAchNfD2ULZAVhBWswdRVpbmxbc3Q=", "testflag")
        val KEY_IMAGE_URI: String = StringDecoder.decode("FngAchNfHWEFZRdoCXQAXxJyaQ==", "testflag")
        val KEY_SUBMITTED: String = StringDecoder.decode("FngAchNfGnUMbQ50OXMbYRN1cw==", "testflag")

        fun start(context: Context, source: String) {
            val intent = Intent(context, MyFeedbackActivity::class.java)
            // Stores source under the extra key that onCreate reads.
            intent.putExtra(StringDecoder.decode("B2Fn", "testflag"), source)
            context.startActivity(intent)
        }
    }
}
