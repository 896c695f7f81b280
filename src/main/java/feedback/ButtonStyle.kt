/*
 * Groups the drawables and colors that style a feedback button in its enabled and disabled states.
 */
package feedback

import android.graphics.Color

import garvilio.adventuresync.pokewalker.R

import app.strings.StringDecoder

data class ButtonStyle(
    val disabledBackgroundRes: Int = R.drawable.feedback_shape_bg_button_gray,
    val backgroundRes: Int = R.drawable.feedback_shape_bg_button,
    val textColor: Int = Color.parseColor(StringDecoder.decode("UDJAMkYyNA==", "testflag")),
    val borderColor: Int = Color.parseColor(StringDecoder.decode("UGYSZhRmZg==", "testflag"))
)
