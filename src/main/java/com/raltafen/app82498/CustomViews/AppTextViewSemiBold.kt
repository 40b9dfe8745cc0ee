/*
 * A text view that applies the SemiBold asset font when it is created, or keeps the default font
 * if the file is missing.
 */
package com.raltafen.app82498.CustomViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AppTextViewSemiBold(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        useAssetFont("SemiBold")
    }
}
