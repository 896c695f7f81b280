/*
 * Opens the system share chooser with a text message made of the given text, a decoded suffix and
 * the app's package name. Any exception is printed and logged, not thrown.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.util.Log
import app.strings.StringDecoder

object ShareUtils {

    fun shareText(context: Context, title: String?, text: String) {
        try {
            val appPackageName = context.packageName
            // Build share message using multiline string for readability
            val message = """
     $text${StringDecoder.decode("eSBUIFIgAXQacBQ6SS8fbAZ5H2ddbzhsES4Gbx4vB3QcchEvE3AZc0FkAnQHaQNzWGlVPQ==", "testflag")}${context.packageName}
     """.trimIndent()

            val intent = Intent(StringDecoder.decode("Em4Qch1pDS4HbhNlCHRBYQR0WG9cLgxFOkQ=", "testflag"))
            intent.type = StringDecoder.decode("B2UMdF1wBWEHbg==", "testflag")
            intent.putExtra(StringDecoder.decode("Em4Qch1pDS4HbhNlCHRBZR90Q2EcVBpYVA==", "testflag"), message)
            intent.putExtra(StringDecoder.decode("Em4Qch1pDS4HbhNlCHRBZR90Q2EcUwpCPkUmVA==", "testflag"), title)
            // title serves both as the subject extra and as the chooser's heading.
            context.startActivity(Intent.createChooser(intent, title))
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("", e.toString())
        }
    }
}
