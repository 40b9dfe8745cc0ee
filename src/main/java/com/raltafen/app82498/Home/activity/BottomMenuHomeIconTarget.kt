/*
 * Glide bitmap target that sets a loaded image as the icon of one bottom-menu item once loading
 * ends.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class BottomMenuHomeIconTarget(private val menuItem: MenuItem?, private val activity: HomeActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Using the activity's resources scales the bitmap for screen density, and a null menu
        // item means no icon changes.
        menuItem?.setIcon(BitmapDrawable(activity.resources, resource))
    }
}
