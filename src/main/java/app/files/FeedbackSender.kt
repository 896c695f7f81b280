/*
 * Builds one send intent whose action and MIME type depend on how many URIs are attached, puts the
 * app name and the optional source in the subject, and opens the system chooser.
 */
package app.files

import android.app.Activity
import android.content.Intent
import android.net.Uri

import garvilio.adventuresync.pokewalker.R

/**
 * Hands a feedback message to the user's mail or messaging app: one send intent with the text and
 * the attached pictures' content URIs, readable by the receiving app.
 */
object FeedbackSender {
    @JvmStatic
    fun send(activity: Activity, text: String, uris: ArrayList<Uri>, source: String?) {
        // Two or more URIs need ACTION_SEND_MULTIPLE with a list extra; one URI or none use
        // ACTION_SEND.
        val intent = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND)
        val appName = activity.getString(R.string.garvilio_app_name)
        // With the app name App, the source help gives the subject "App (help)"; a null or empty
        // source gives the name alone.
        intent.putExtra(Intent.EXTRA_SUBJECT, if (source.isNullOrEmpty()) appName else "$appName ($source)")
        intent.putExtra(Intent.EXTRA_TEXT, text)
        when {
            uris.size > 1 -> {
                intent.type = "image/*"
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            }
            uris.size == 1 -> {
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, uris[0])
            }
            else -> intent.type = "text/plain"
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
