/*
 * On each query change, filters the activity's adapter and makes the list visible; both callbacks
 * return false, leaving SearchView's default handling in place.
 */
package com.raltafen.app82498.Home.activity

import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.SearchView

class AdditionalFieldsSearchListener(
    private val activity: AdditionalFieldsActivity,
    private val listView: ListView
) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(s: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(s: String?): Boolean {
        // The activity's adapter must be set before typing starts, or !! throws.
        activity.adapter!!.filter.filter(s)
        listView.visibility = View.VISIBLE
        return false
    }
}
