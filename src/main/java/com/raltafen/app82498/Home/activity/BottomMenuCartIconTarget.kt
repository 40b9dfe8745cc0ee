/*
 * Glide bitmap target that, once its image is loaded, swaps it in as the icon of one bottom-menu
 * item.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class BottomMenuCartIconTarget(private val menuItem: MenuItem?, private val activity: HomeActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The activity's resources give the drawable the screen density, and a null menu item
        // leaves nothing to update.
        menuItem?.setIcon(BitmapDrawable(activity.resources, resource))
    }
}
