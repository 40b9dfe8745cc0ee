package com.raltafen.app82498.CustomViews

import android.graphics.Typeface
import android.widget.TextView

/** Sets assets/fonts/Poppins-<weight>.ttf as the typeface; keeps the default font if the file is missing. */
internal fun TextView.useAssetFont(weight: String) {
    try {
        typeface = Typeface.createFromAsset(context.assets, "fonts/Poppins-$weight.ttf")
    } catch (e: RuntimeException) {
    }
}
