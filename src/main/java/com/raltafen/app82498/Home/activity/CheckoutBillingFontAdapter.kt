/*
 * Lists strings in a checkable multiple-choice row layout and draws each row's text in the given
 * typeface. The activity is used only as the adapter's context.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class CheckoutBillingFontAdapter(
    private val font: Typeface, private val activity: NewCheckoutActivity,
    list: List<String>) : ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // The stock multiple-choice row holds its text in text1.
        val textView = view!!.findViewById<View>(android.R.id.text1) as TextView
        textView.typeface = font
        return view
    }

}
