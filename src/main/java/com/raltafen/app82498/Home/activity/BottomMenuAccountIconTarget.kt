/*
 * Glide bitmap target that, when an image finishes loading, sets it as the icon of one bottom-menu
 * item.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class BottomMenuAccountIconTarget(private val menuItem: MenuItem?, private val activity: HomeActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Wrapping with the activity's resources applies display density, and a null item makes
        // the load change nothing.
        menuItem?.setIcon(BitmapDrawable(activity.resources, resource))
    }
}
