/*
 * Each search-text edit filters the activity's shippingAdapter, which must already be set, and
 * shows the list. Both callbacks return false, leaving the SearchView's default handling.
 */
package com.raltafen.app82498.Home.activity

import android.widget.ListView

import androidx.appcompat.widget.SearchView

class CheckoutShippingSearchListener(private val activity: NewCheckoutActivity, private val list: ListView) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        activity.shippingAdapter!!.filter.filter(newText)
        list.visibility = ListView.VISIBLE
        return false
    }
}
