/*
 * Glide bitmap target that, when its image arrives, installs it as the icon of one bottom-menu
 * item.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MenuItem
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

internal class BottomMenuSearchIconTarget(private val menuItem: MenuItem?, private val activity: HomeActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The bitmap is wrapped with the activity's resources for density scaling, and a null menu
        // item turns this into a no-op.
        menuItem?.setIcon(BitmapDrawable(activity.resources, resource))
    }
}
