/*
 * An edit text that applies the Regular asset font when it is created, or keeps the default font
 * if the file is missing.
 */
package com.raltafen.app82498.CustomViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class AppEditTextRegular(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    init {
        useAssetFont("Regular")
    }
}
