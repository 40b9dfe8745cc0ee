/*
 * Glide bitmap target that puts a freshly loaded image on one bottom-menu item as its icon.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class BottomMenuCategoryIconTarget(private val menuItem: MenuItem?, private val activity: HomeActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The drawable is built with the activity's resources so density scaling applies, and a
        // null menu item skips the update.
        menuItem?.setIcon(BitmapDrawable(activity.resources, resource))
    }
}
