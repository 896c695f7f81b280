/*
 * Formats a float with a DecimalFormat pattern under the English locale, so separators stay the
 * same whatever the device locale is.
 */
package app.strings

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun formatNumber(number:Float, pattern: String = StringDecoder.decode("UC4j", "testflag")):String {
    val decimalFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
    decimalFormat.applyPattern(pattern)
    return decimalFormat.format(number)
}
