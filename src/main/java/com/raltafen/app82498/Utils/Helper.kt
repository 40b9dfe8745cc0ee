package com.raltafen.app82498.Utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.util.Patterns
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import com.google.gson.Gson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object Helper {

    /** A colour Color.parseColor accepts: the given one if it parses, else black. */
    @JvmStatic
    fun colorcodeverify(color: String?): String {
        val c = color?.trim().orEmpty()
        return try {
            Color.parseColor(c)
            c
        } catch (e: RuntimeException) {
            "#000000"
        }
    }

    @JvmStatic
    fun closeKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun getGson(type: Class<*>): Gson = Gson()

    @JvmStatic
    fun getPixelsForDp(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isValidEmailCom(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** "yyyy-MM-dd HH:mm:ss" to e.g. "05 Mar 2024"; the input unchanged if it does not parse. */
    @JvmStatic
    fun ChangeDateToString(date: String): String = try {
        SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            .format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)!!)
    } catch (e: ParseException) {
        date
    }

    /** Whether assets/fonts holds the given font file. */
    @JvmStatic
    fun checksystemfont(fontFile: String, context: Context): Boolean =
        context.assets.list("fonts")?.contains(fontFile) == true
}
