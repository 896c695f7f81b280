/*
 * onCreate inflates layoutId, makes it the content view and only then passes the inflated root to
 * bindViews, so subclasses can wire views that are already attached.
 */
package app.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import garvilio.adventuresync.pokewalker.R

/**
 * A plain dialog built from layoutId; subclasses wire its views in bindViews. A null theme takes
 * the app's CommonDialog style.
 */
abstract class BaseDialog(context: Context, themeResId: Int?) :
    Dialog(context, themeResId ?: R.style.CommonDialog) {

    abstract val layoutId: Int

    abstract fun bindViews(view: View?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root's layout parameters are not taken from a container.
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(view)
        bindViews(view)
    }
}
