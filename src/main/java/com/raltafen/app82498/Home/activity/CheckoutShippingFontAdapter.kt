/*
 * Works like the billing adapter: rows use the stock multiple-choice layout, and each row's text
 * is drawn in the supplied typeface whenever a row is built or recycled.
 */
package com.raltafen.app82498.Home.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class CheckoutShippingFontAdapter(private val font: Typeface,
                                  private val activity: NewCheckoutActivity,
                                  list: List<String>) : ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        // Setting the typeface on every call also covers recycled rows.
        val textView = view!!.findViewById<View>(android.R.id.text1) as TextView
        textView.typeface = font
        return view
    }

}
