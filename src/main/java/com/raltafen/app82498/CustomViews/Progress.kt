/*
 * A full-screen, translucent, non-cancelable dialog showing the progress layout; a null activity
 * throws.
 */
package com.raltafen.app82498.CustomViews

import android.app.Dialog

import androidx.fragment.app.FragmentActivity

import com.raltafen.app82498.R

class Progress (context: FragmentActivity?): Dialog(context!!, android.R.style.Theme_Translucent_NoTitleBar){

    init {
        setContentView(R.layout.progress_layout)
        super.setCancelable(false)

    }
}
