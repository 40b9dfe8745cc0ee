/*
 * Gives an activity's current display height in raw pixels.
 */
package com.raltafen.app82498.Utils

import android.app.Activity

object Utils {
    fun getScreenHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
}
