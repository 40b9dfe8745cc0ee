/*
 * Shows strings as checkable rows in the platform's multiple-choice list layout, letting
 * ArrayAdapter create or recycle each row and then applying the given typeface to its text1 view.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class AdditionalFieldsFontAdapter(
    private val font: Typeface?,
    private val activity: AdditionalFieldsActivity, list: List<String>,
) : ArrayAdapter<String>(
    activity,
    android.R.layout.simple_list_item_multiple_choice,
    list
) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = super.getView(position, convertView, parent)
        val textView: TextView = view.findViewById<View>(android.R.id.text1) as TextView
        // The typeface is set on every call, so freshly inflated and recycled rows look alike.
        textView.setTypeface(font)
        return view
    }
}
