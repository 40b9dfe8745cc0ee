/*
 * Each change to the search text filters the activity's adapter and shows the list. The adapter
 * must already be set. Both callbacks return false.
 */
package com.raltafen.app82498.Home.activity

import android.widget.ListView

import androidx.appcompat.widget.SearchView

class CheckoutBillingSearchListener(private val activity: NewCheckoutActivity,
                                    private val list: ListView) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        activity.adapter!!.filter.filter(newText)
        list.visibility = ListView.VISIBLE
        return false
    }  }
