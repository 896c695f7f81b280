/*
 * Hands out one shared instance whose methods choose between the platform's default and
 * default-bold typefaces. None of them reads its context argument, so each method returns the same
 * typeface on every call.
 */
package app.ui.font

import android.content.Context
import android.graphics.Typeface

/**
 * The typefaces of the pickers, tabs and counters. The app ships no font files, so these are the
 * system typeface, bold where the text is emphasised.
 */
class FontProvider private constructor() {
    fun bold(): Typeface = Typeface.DEFAULT_BOLD
    fun regular(): Typeface = Typeface.DEFAULT
    fun getTypeface(context: Context): Typeface = bold()
    fun centerTypeface(context: Context?): Typeface = bold()
    fun outTypeface(context: Context?): Typeface = regular()
    fun selectedTypeface(context: Context?): Typeface = bold()
    fun normalTypeface(context: Context?): Typeface = regular()

    companion object {
        // Created with the companion, and the constructor is private, so getInstance always
        // returns this one object.
        private val instance = FontProvider()

        @JvmStatic
        fun getInstance(): FontProvider = instance
    }
}
